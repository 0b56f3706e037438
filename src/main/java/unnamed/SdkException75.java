/*
 * Checked exception with no message, optionally wrapping the throwable behind it.
 */
package unnamed;

public class SdkException75 extends Exception {
    public SdkException75() {
    }

    public SdkException75(Throwable cause) {
        super(cause);
    }
}
