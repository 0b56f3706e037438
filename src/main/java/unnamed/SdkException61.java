/*
 * Checked exception with no message, optionally wrapping the throwable behind it.
 */
package unnamed;

public class SdkException61 extends Exception {
    public SdkException61() {
    }

    public SdkException61(Throwable cause) {
        super(cause);
    }
}
