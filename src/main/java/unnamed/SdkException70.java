/*
 * Checked exception, built bare or around an underlying cause throwable.
 */
package unnamed;

public class SdkException70 extends Exception {
    public SdkException70() {
    }

    public SdkException70(Throwable cause) {
        super(cause);
    }
}
