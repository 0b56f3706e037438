/*
 * Checked exception with no message; the cause constructor wraps another failure.
 */
package unnamed;

public class SdkException40 extends Exception {
    public SdkException40() {
    }

    public SdkException40(Throwable cause) {
        super(cause);
    }
}
