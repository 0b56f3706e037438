/*
 * Checked exception with no message; the cause constructor wraps another failure.
 */
package unnamed;

public class SdkException111 extends Exception {
    public SdkException111() {
    }

    public SdkException111(Throwable cause) {
        super(cause);
    }
}
