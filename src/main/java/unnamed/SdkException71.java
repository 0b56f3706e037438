/*
 * Checked exception with no message, optionally wrapping the throwable behind it.
 */
package unnamed;

public class SdkException71 extends Exception {
    public SdkException71() {
    }

    public SdkException71(Throwable cause) {
        super(cause);
    }
}
