/*
 * Checked marker exception; the one-argument constructor keeps its cause for getCause.
 */
package unnamed;

public class SdkException26 extends Exception {
    public SdkException26() {
    }

    public SdkException26(Throwable cause) {
        super(cause);
    }
}
