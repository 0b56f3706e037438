/*
 * Checked marker exception; the one-argument constructor keeps its cause for getCause.
 */
package unnamed;

public class SdkException102 extends Exception {
    public SdkException102() {
    }

    public SdkException102(Throwable cause) {
        super(cause);
    }
}
