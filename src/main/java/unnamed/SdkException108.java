/*
 * Checked exception, built bare or around an underlying cause throwable.
 */
package unnamed;

public class SdkException108 extends Exception {
    public SdkException108() {
    }

    public SdkException108(Throwable cause) {
        super(cause);
    }
}
