/*
 * Checked marker exception; the one-argument constructor keeps its cause for getCause.
 */
package unnamed;

public class SdkException22 extends Exception {
    public SdkException22() {
    }

    public SdkException22(Throwable cause) {
        super(cause);
    }
}
