/*
 * Checked exception with no message; the cause constructor wraps another failure.
 */
package unnamed;

public class SdkException32 extends Exception {
    public SdkException32() {
    }

    public SdkException32(Throwable cause) {
        super(cause);
    }
}
