/*
 * Checked exception, built bare or around an underlying cause throwable.
 */
package unnamed;

public class SdkException41 extends Exception {
    public SdkException41() {
    }

    public SdkException41(Throwable cause) {
        super(cause);
    }
}
