/*
 * Extends AbstractSdkException and hands any given cause to that superclass constructor.
 */
package unnamed;

public class SdkException28 extends AbstractSdkException {
    public SdkException28() {
    }

    public SdkException28(Throwable cause) {
        super(cause);
    }
}
