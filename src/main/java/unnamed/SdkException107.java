/*
 * Checked exception with no message; the cause constructor wraps another failure.
 */
package unnamed;

public class SdkException107 extends Exception {
    public SdkException107() {
    }

    public SdkException107(Throwable cause) {
        super(cause);
    }
}
