/*
 * Checked exception with no message; the cause constructor wraps another failure.
 */
package unnamed;

public class SdkException23 extends Exception {
    public SdkException23() {
    }

    public SdkException23(Throwable cause) {
        super(cause);
    }
}
