package unnamed;

/**
 * Base of the SDK exceptions that extend it (SdkException28).
 */
public abstract class AbstractSdkException extends Exception {
    public AbstractSdkException() {
    }

    public AbstractSdkException(Throwable cause) {
        super(cause);
    }
}
