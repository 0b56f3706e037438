/*
 * Checked exception with no message; the cause constructor wraps another failure.
 */
package unnamed;

public class SdkException93 extends Exception {
    public SdkException93() {
    }

    public SdkException93(Throwable cause) {
        super(cause);
    }
}
