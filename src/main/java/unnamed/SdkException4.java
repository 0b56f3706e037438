/*
 * Checked marker exception; the one-argument constructor keeps its cause for getCause.
 */
package unnamed;

public class SdkException4 extends Exception {
    public SdkException4() {
    }

    public SdkException4(Throwable cause) {
        super(cause);
    }
}
