/*
 * Checked marker exception; the one-argument constructor keeps its cause for getCause.
 */
package unnamed;

public class SdkException77 extends Exception {
    public SdkException77() {
    }

    public SdkException77(Throwable cause) {
        super(cause);
    }
}
