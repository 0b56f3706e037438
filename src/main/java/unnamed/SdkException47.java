/*
 * Checked marker exception; the one-argument constructor keeps its cause for getCause.
 */
package unnamed;

public class SdkException47 extends Exception {
    public SdkException47() {
    }

    public SdkException47(Throwable cause) {
        super(cause);
    }
}
