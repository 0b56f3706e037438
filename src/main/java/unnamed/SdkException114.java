/*
 * Checked marker exception; the one-argument constructor keeps its cause for getCause.
 */
package unnamed;

public class SdkException114 extends Exception {
    public SdkException114() {
    }

    public SdkException114(Throwable cause) {
        super(cause);
    }
}
