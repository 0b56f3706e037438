/*
 * Superclass of SdkException100, so catching this type also catches that one.
 */
package unnamed;

public class SdkException90 extends Exception {
    public SdkException90() {
    }

    public SdkException90(Throwable cause) {
        super(cause);
    }
}
