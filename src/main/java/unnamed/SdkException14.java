/*
 * Checked exception with no message, optionally wrapping the throwable behind it.
 */
package unnamed;

public class SdkException14 extends Exception {
    public SdkException14() {
    }

    public SdkException14(Throwable cause) {
        super(cause);
    }
}
