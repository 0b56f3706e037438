/*
 * Checked exception, built bare or around an underlying cause throwable.
 */
package unnamed;

public class SdkException24 extends Exception {
    public SdkException24() {
    }

    public SdkException24(Throwable cause) {
        super(cause);
    }
}
