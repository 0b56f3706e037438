/*
 * Checked exception with no message; the cause constructor wraps another failure.
 */
package unnamed;

public class SdkException1 extends Exception {
    public SdkException1() {
    }

    public SdkException1(Throwable cause) {
        super(cause);
    }
}
