/*
 * Checked marker exception; the one-argument constructor keeps its cause for getCause.
 */
package unnamed;

public class SdkException58 extends Exception {
    public SdkException58() {
    }

    public SdkException58(Throwable cause) {
        super(cause);
    }
}
