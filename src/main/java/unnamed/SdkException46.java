/*
 * Checked exception with no message, optionally wrapping the throwable behind it.
 */
package unnamed;

public class SdkException46 extends Exception {
    public SdkException46() {
    }

    public SdkException46(Throwable cause) {
        super(cause);
    }
}
