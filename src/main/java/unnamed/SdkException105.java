/*
 * Checked exception with no message, optionally wrapping the throwable behind it.
 */
package unnamed;

public class SdkException105 extends Exception {
    public SdkException105() {
    }

    public SdkException105(Throwable cause) {
        super(cause);
    }
}
