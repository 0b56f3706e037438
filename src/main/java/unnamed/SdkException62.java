/*
 * Checked marker exception; the one-argument constructor keeps its cause for getCause.
 */
package unnamed;

public class SdkException62 extends Exception {
    public SdkException62() {
    }

    public SdkException62(Throwable cause) {
        super(cause);
    }
}
