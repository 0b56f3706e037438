/*
 * Checked marker exception; the one-argument constructor keeps its cause for getCause.
 */
package unnamed;

public class SdkException43 extends Exception {
    public SdkException43() {
    }

    public SdkException43(Throwable cause) {
        super(cause);
    }
}
