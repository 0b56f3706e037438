/*
 * Checked exception, built bare or around an underlying cause throwable.
 */
package unnamed;

public class SdkException10 extends Exception {
    public SdkException10() {
    }

    public SdkException10(Throwable cause) {
        super(cause);
    }
}
