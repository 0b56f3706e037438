/*
 * Declared by the mediation buildContent override in ComponentFactory; optional cause kept.
 */
package unnamed;

public class SdkException83 extends Exception {
    public SdkException83() {
    }

    public SdkException83(Throwable cause) {
        super(cause);
    }
}
