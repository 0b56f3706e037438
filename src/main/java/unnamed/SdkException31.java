/*
 * Checked marker exception; the one-argument constructor keeps its cause for getCause.
 */
package unnamed;

public class SdkException31 extends Exception {
    public SdkException31() {
    }

    public SdkException31(Throwable cause) {
        super(cause);
    }
}
