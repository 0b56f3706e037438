/*
 * Checked exception with no message, optionally wrapping the throwable behind it.
 */
package unnamed;

public class SdkException39 extends Exception {
    public SdkException39() {
    }

    public SdkException39(Throwable cause) {
        super(cause);
    }
}
