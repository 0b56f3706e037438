/*
 * Checked exception with no message, optionally wrapping the throwable behind it.
 */
package unnamed;

public class SdkException101 extends Exception {
    public SdkException101() {
    }

    public SdkException101(Throwable cause) {
        super(cause);
    }
}
