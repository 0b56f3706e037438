/*
 * Thrown by ComponentFactory.createRepository, wrapping checked failures from building the
 * repository.
 */
package unnamed;

public class SdkException13 extends Exception {
    public SdkException13() {
    }

    public SdkException13(Throwable cause) {
        super(cause);
    }
}
