/*
 * Checked marker exception; the one-argument constructor keeps its cause for getCause.
 */
package unnamed;

public class SdkException88 extends Exception {
    public SdkException88() {
    }

    public SdkException88(Throwable cause) {
        super(cause);
    }
}
