/*
 * Checked marker exception; the one-argument constructor keeps its cause for getCause.
 */
package unnamed;

public class SdkException92 extends Exception {
    public SdkException92() {
    }

    public SdkException92(Throwable cause) {
        super(cause);
    }
}
