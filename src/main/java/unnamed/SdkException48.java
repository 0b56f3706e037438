/*
 * Checked exception with no message; the cause constructor wraps another failure.
 */
package unnamed;

public class SdkException48 extends Exception {
    public SdkException48() {
    }

    public SdkException48(Throwable cause) {
        super(cause);
    }
}
