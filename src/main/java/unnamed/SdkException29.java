/*
 * Checked exception, built bare or around an underlying cause throwable.
 */
package unnamed;

public class SdkException29 extends Exception {
    public SdkException29() {
    }

    public SdkException29(Throwable cause) {
        super(cause);
    }
}
