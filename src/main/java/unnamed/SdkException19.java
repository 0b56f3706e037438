/*
 * Checked marker exception; the one-argument constructor keeps its cause for getCause.
 */
package unnamed;

public class SdkException19 extends Exception {
    public SdkException19() {
    }

    public SdkException19(Throwable cause) {
        super(cause);
    }
}
