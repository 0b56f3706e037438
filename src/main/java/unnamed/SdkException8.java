/*
 * Checked exception, built bare or around an underlying cause throwable.
 */
package unnamed;

public class SdkException8 extends Exception {
    public SdkException8() {
    }

    public SdkException8(Throwable cause) {
        super(cause);
    }
}
