/*
 * Checked exception with no message; the cause constructor wraps another failure.
 */
package unnamed;

public class SdkException73 extends Exception {
    public SdkException73() {
    }

    public SdkException73(Throwable cause) {
        super(cause);
    }
}
