/*
 * Checked exception with no message; the cause constructor wraps another failure.
 */
package unnamed;

public class SdkException44 extends Exception {
    public SdkException44() {
    }

    public SdkException44(Throwable cause) {
        super(cause);
    }
}
