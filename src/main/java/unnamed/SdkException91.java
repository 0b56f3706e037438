/*
 * Checked exception with no message, optionally wrapping the throwable behind it.
 */
package unnamed;

public class SdkException91 extends Exception {
    public SdkException91() {
    }

    public SdkException91(Throwable cause) {
        super(cause);
    }
}
