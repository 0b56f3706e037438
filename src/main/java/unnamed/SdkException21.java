/*
 * Checked exception with no message, optionally wrapping the throwable behind it.
 */
package unnamed;

public class SdkException21 extends Exception {
    public SdkException21() {
    }

    public SdkException21(Throwable cause) {
        super(cause);
    }
}
