/*
 * Checked marker exception; the one-argument constructor keeps its cause for getCause.
 */
package unnamed;

public class SdkException72 extends Exception {
    public SdkException72() {
    }

    public SdkException72(Throwable cause) {
        super(cause);
    }
}
