/*
 * Checked exception with no message; the cause constructor wraps another failure.
 */
package unnamed;

public class SdkException2 extends Exception {
    public SdkException2() {
    }

    public SdkException2(Throwable cause) {
        super(cause);
    }
}
