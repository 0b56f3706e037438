/*
 * Checked exception, built bare or around an underlying cause throwable.
 */
package unnamed;

public class SdkException112 extends Exception {
    public SdkException112() {
    }

    public SdkException112(Throwable cause) {
        super(cause);
    }
}
