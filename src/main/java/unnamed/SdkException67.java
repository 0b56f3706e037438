/*
 * Checked exception with no message, optionally wrapping the throwable behind it.
 */
package unnamed;

public class SdkException67 extends Exception {
    public SdkException67() {
    }

    public SdkException67(Throwable cause) {
        super(cause);
    }
}
