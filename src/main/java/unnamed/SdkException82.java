/*
 * Declared by the mediation buildContent override in ComponentFactory; optional cause kept.
 */
package unnamed;

public class SdkException82 extends Exception {
    public SdkException82() {
    }

    public SdkException82(Throwable cause) {
        super(cause);
    }
}
