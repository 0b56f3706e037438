/*
 * Checked exception with no message, optionally wrapping the throwable behind it.
 */
package unnamed;

public class SdkException96 extends Exception {
    public SdkException96() {
    }

    public SdkException96(Throwable cause) {
        super(cause);
    }
}
