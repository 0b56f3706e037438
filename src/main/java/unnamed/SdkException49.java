/*
 * Checked exception, built bare or around an underlying cause throwable.
 */
package unnamed;

public class SdkException49 extends Exception {
    public SdkException49() {
    }

    public SdkException49(Throwable cause) {
        super(cause);
    }
}
