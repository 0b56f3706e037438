/*
 * Checked exception with no message, optionally wrapping the throwable behind it.
 */
package unnamed;

public class SdkException35 extends Exception {
    public SdkException35() {
    }

    public SdkException35(Throwable cause) {
        super(cause);
    }
}
