/*
 * Checked exception with no message, optionally wrapping the throwable behind it.
 */
package unnamed;

public class SdkException18 extends Exception {
    public SdkException18() {
    }

    public SdkException18(Throwable cause) {
        super(cause);
    }
}
