/*
 * Checked exception with no message, optionally wrapping the throwable behind it.
 */
package unnamed;

public class SdkException113 extends Exception {
    public SdkException113() {
    }

    public SdkException113(Throwable cause) {
        super(cause);
    }
}
