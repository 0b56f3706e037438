/*
 * Checked exception, built bare or around an underlying cause throwable.
 */
package unnamed;

public class SdkException38 extends Exception {
    public SdkException38() {
    }

    public SdkException38(Throwable cause) {
        super(cause);
    }
}
