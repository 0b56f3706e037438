/*
 * Checked exception with no message, optionally wrapping the throwable behind it.
 */
package unnamed;

public class SdkException109 extends Exception {
    public SdkException109() {
    }

    public SdkException109(Throwable cause) {
        super(cause);
    }
}
