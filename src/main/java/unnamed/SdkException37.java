/*
 * Checked exception with no message; the cause constructor wraps another failure.
 */
package unnamed;

public class SdkException37 extends Exception {
    public SdkException37() {
    }

    public SdkException37(Throwable cause) {
        super(cause);
    }
}
