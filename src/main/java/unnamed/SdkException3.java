/*
 * Final subclass of BaseSdkException; any given cause goes to its superclass constructor.
 */
package unnamed;

public final class SdkException3 extends BaseSdkException {
    public SdkException3() {
    }

    public SdkException3(Throwable cause) {
        super(cause);
    }
}
