/*
 * Checked exception, built bare or around an underlying cause throwable.
 */
package unnamed;

public class SdkException86 extends Exception {
    public SdkException86() {
    }

    public SdkException86(Throwable cause) {
        super(cause);
    }
}
