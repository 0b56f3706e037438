/*
 * Checked marker exception; the one-argument constructor keeps its cause for getCause.
 */
package unnamed;

public class SdkException15 extends Exception {
    public SdkException15() {
    }

    public SdkException15(Throwable cause) {
        super(cause);
    }
}
