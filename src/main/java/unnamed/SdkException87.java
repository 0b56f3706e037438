/*
 * Checked exception with no message, optionally wrapping the throwable behind it.
 */
package unnamed;

public class SdkException87 extends Exception {
    public SdkException87() {
    }

    public SdkException87(Throwable cause) {
        super(cause);
    }
}
