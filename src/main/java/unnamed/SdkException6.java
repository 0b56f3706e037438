/*
 * Checked exception with no message; the cause constructor wraps another failure.
 */
package unnamed;

public class SdkException6 extends Exception {
    public SdkException6() {
    }

    public SdkException6(Throwable cause) {
        super(cause);
    }
}
