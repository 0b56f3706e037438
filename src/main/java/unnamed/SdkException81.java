/*
 * Checked marker exception; the one-argument constructor keeps its cause for getCause.
 */
package unnamed;

public class SdkException81 extends Exception {
    public SdkException81() {
    }

    public SdkException81(Throwable cause) {
        super(cause);
    }
}
