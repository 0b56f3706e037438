/*
 * Checked exception, built bare or around an underlying cause throwable.
 */
package unnamed;

public class SdkException74 extends Exception {
    public SdkException74() {
    }

    public SdkException74(Throwable cause) {
        super(cause);
    }
}
