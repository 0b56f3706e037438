/*
 * Declared by the mediation buildContent override in ComponentFactory; optional cause kept.
 */
package unnamed;

public class SdkException84 extends Exception {
    public SdkException84() {
    }

    public SdkException84(Throwable cause) {
        super(cause);
    }
}
