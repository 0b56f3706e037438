/*
 * Checked exception, built bare or around an underlying cause throwable.
 */
package unnamed;

public class SdkException60 extends Exception {
    public SdkException60() {
    }

    public SdkException60(Throwable cause) {
        super(cause);
    }
}
