/*
 * Checked marker exception; the one-argument constructor keeps its cause for getCause.
 */
package unnamed;

public class SdkException106 extends Exception {
    public SdkException106() {
    }

    public SdkException106(Throwable cause) {
        super(cause);
    }
}
