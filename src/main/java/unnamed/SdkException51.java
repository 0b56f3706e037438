/*
 * Checked exception with no message; the cause constructor wraps another failure.
 */
package unnamed;

public class SdkException51 extends Exception {
    public SdkException51() {
    }

    public SdkException51(Throwable cause) {
        super(cause);
    }
}
