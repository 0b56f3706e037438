/*
 * Checked exception, built bare or around an underlying cause throwable.
 */
package unnamed;

public class SdkException104 extends Exception {
    public SdkException104() {
    }

    public SdkException104(Throwable cause) {
        super(cause);
    }
}
