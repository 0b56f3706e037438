/*
 * Checked exception with no message, optionally wrapping the throwable behind it.
 */
package unnamed;

public class SdkException80 extends Exception {
    public SdkException80() {
    }

    public SdkException80(Throwable cause) {
        super(cause);
    }
}
