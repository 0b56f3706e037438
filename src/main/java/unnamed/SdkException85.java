/*
 * Checked exception with no message; the cause constructor wraps another failure.
 */
package unnamed;

public class SdkException85 extends Exception {
    public SdkException85() {
    }

    public SdkException85(Throwable cause) {
        super(cause);
    }
}
