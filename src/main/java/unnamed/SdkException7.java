/*
 * Checked exception with no message; the cause constructor wraps another failure.
 */
package unnamed;

public class SdkException7 extends Exception {
    public SdkException7() {
    }

    public SdkException7(Throwable cause) {
        super(cause);
    }
}
