/*
 * Checked exception with no message, optionally wrapping the throwable behind it.
 */
package unnamed;

public class SdkException42 extends Exception {
    public SdkException42() {
    }

    public SdkException42(Throwable cause) {
        super(cause);
    }
}
