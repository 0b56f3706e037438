/*
 * Checked exception with no message; the cause constructor wraps another failure.
 */
package unnamed;

public class SdkException103 extends Exception {
    public SdkException103() {
    }

    public SdkException103(Throwable cause) {
        super(cause);
    }
}
