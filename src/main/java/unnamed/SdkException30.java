/*
 * Checked exception with no message, optionally wrapping the throwable behind it.
 */
package unnamed;

public class SdkException30 extends Exception {
    public SdkException30() {
    }

    public SdkException30(Throwable cause) {
        super(cause);
    }
}
