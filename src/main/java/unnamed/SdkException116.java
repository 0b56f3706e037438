/*
 * Thrown by ComponentFactory.createLoader, wrapping checked failures from building the loader.
 */
package unnamed;

public class SdkException116 extends Exception {
    public SdkException116() {
    }

    public SdkException116(Throwable cause) {
        super(cause);
    }
}
