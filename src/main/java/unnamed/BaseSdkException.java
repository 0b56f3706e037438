package unnamed;

/**
 * Base of the SDK exceptions that extend it (SdkException3).
 */
public class BaseSdkException extends Exception {
    public BaseSdkException() {
    }

    public BaseSdkException(Throwable cause) {
        super(cause);
    }
}
