/*
 * Checked exception with no message; the cause constructor wraps another failure.
 */
package unnamed;

public class SdkException16 extends Exception {
    public SdkException16() {
    }

    public SdkException16(Throwable cause) {
        super(cause);
    }
}
