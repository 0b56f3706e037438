/*
 * Checked exception with no message; the cause constructor wraps another failure.
 */
package unnamed;

public class SdkException98 extends Exception {
    public SdkException98() {
    }

    public SdkException98(Throwable cause) {
        super(cause);
    }
}
