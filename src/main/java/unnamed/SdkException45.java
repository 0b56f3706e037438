/*
 * Checked exception, built bare or around an underlying cause throwable.
 */
package unnamed;

public class SdkException45 extends Exception {
    public SdkException45() {
    }

    public SdkException45(Throwable cause) {
        super(cause);
    }
}
