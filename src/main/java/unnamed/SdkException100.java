/*
 * Subtype of SdkException90, so handlers catching SdkException90 also catch it.
 */
package unnamed;

public class SdkException100 extends SdkException90 {
    public SdkException100() {
    }

    public SdkException100(Throwable cause) {
        super(cause);
    }
}
