/*
 * Checked exception, built bare or around an underlying cause throwable.
 */
package unnamed;

public class SdkException9 extends Exception {
    public SdkException9() {
    }

    public SdkException9(Throwable cause) {
        super(cause);
    }
}
