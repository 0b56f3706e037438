/*
 * Checked marker exception; the one-argument constructor keeps its cause for getCause.
 */
package unnamed;

public class SdkException110 extends Exception {
    public SdkException110() {
    }

    public SdkException110(Throwable cause) {
        super(cause);
    }
}
