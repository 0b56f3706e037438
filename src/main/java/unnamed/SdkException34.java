/*
 * Checked exception, built bare or around an underlying cause throwable.
 */
package unnamed;

public class SdkException34 extends Exception {
    public SdkException34() {
    }

    public SdkException34(Throwable cause) {
        super(cause);
    }
}
