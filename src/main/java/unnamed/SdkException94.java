/*
 * Checked exception, built bare or around an underlying cause throwable.
 */
package unnamed;

public class SdkException94 extends Exception {
    public SdkException94() {
    }

    public SdkException94(Throwable cause) {
        super(cause);
    }
}
