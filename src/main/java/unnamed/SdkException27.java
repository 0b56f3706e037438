/*
 * Checked exception with no message; the cause constructor wraps another failure.
 */
package unnamed;

public class SdkException27 extends Exception {
    public SdkException27() {
    }

    public SdkException27(Throwable cause) {
        super(cause);
    }
}
