/*
 * Checked exception, built bare or around an underlying cause throwable.
 */
package unnamed;

public class SdkException20 extends Exception {
    public SdkException20() {
    }

    public SdkException20(Throwable cause) {
        super(cause);
    }
}
