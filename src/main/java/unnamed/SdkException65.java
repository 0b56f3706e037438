/*
 * Checked exception, built bare or around an underlying cause throwable.
 */
package unnamed;

public class SdkException65 extends Exception {
    public SdkException65() {
    }

    public SdkException65(Throwable cause) {
        super(cause);
    }
}
