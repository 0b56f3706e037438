/*
 * Checked exception with no message; the cause constructor wraps another failure.
 */
package unnamed;

public class SdkException64 extends Exception {
    public SdkException64() {
    }

    public SdkException64(Throwable cause) {
        super(cause);
    }
}
