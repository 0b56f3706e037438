/*
 * Checked exception with no message; the cause constructor wraps another failure.
 */
package unnamed;

public class SdkException89 extends Exception {
    public SdkException89() {
    }

    public SdkException89(Throwable cause) {
        super(cause);
    }
}
