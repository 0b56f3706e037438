/*
 * Checked exception, built bare or around an underlying cause throwable.
 */
package unnamed;

public class SdkException17 extends Exception {
    public SdkException17() {
    }

    public SdkException17(Throwable cause) {
        super(cause);
    }
}
