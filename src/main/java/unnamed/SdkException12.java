/*
 * Checked exception, built bare or around an underlying cause throwable.
 */
package unnamed;

public class SdkException12 extends Exception {
    public SdkException12() {
    }

    public SdkException12(Throwable cause) {
        super(cause);
    }
}
