/*
 * Checked marker exception; the one-argument constructor keeps its cause for getCause.
 */
package unnamed;

public class SdkException50 extends Exception {
    public SdkException50() {
    }

    public SdkException50(Throwable cause) {
        super(cause);
    }
}
