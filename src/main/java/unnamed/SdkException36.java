/*
 * Checked marker exception; the one-argument constructor keeps its cause for getCause.
 */
package unnamed;

public class SdkException36 extends Exception {
    public SdkException36() {
    }

    public SdkException36(Throwable cause) {
        super(cause);
    }
}
