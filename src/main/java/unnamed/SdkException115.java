/*
 * Checked exception with no message; the cause constructor wraps another failure.
 */
package unnamed;

public class SdkException115 extends Exception {
    public SdkException115() {
    }

    public SdkException115(Throwable cause) {
        super(cause);
    }
}
