/*
 * Checked marker exception; the one-argument constructor keeps its cause for getCause.
 */
package unnamed;

public class SdkException68 extends Exception {
    public SdkException68() {
    }

    public SdkException68(Throwable cause) {
        super(cause);
    }
}
