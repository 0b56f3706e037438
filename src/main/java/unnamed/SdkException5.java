/*
 * Checked exception with no message, optionally wrapping the throwable behind it.
 */
package unnamed;

public class SdkException5 extends Exception {
    public SdkException5() {
    }

    public SdkException5(Throwable cause) {
        super(cause);
    }
}
