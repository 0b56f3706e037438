/*
 * Checked exception with no message, optionally wrapping the throwable behind it.
 */
package unnamed;

public class SdkException54 extends Exception {
    public SdkException54() {
    }

    public SdkException54(Throwable cause) {
        super(cause);
    }
}
