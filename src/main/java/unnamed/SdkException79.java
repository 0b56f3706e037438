/*
 * Checked exception with no message; the cause constructor wraps another failure.
 */
package unnamed;

public class SdkException79 extends Exception {
    public SdkException79() {
    }

    public SdkException79(Throwable cause) {
        super(cause);
    }
}
