/*
 * Checked exception, built bare or around an underlying cause throwable.
 */
package unnamed;

public class SdkException53 extends Exception {
    public SdkException53() {
    }

    public SdkException53(Throwable cause) {
        super(cause);
    }
}
