/*
 * Checked exception with no message, optionally wrapping the throwable behind it.
 */
package unnamed;

public class SdkException25 extends Exception {
    public SdkException25() {
    }

    public SdkException25(Throwable cause) {
        super(cause);
    }
}
