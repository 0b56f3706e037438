/*
 * Checked marker exception; the one-argument constructor keeps its cause for getCause.
 */
package unnamed;

public class SdkException97 extends Exception {
    public SdkException97() {
    }

    public SdkException97(Throwable cause) {
        super(cause);
    }
}
