package unnamed;

/**
 * Error code carried by ErrorCodeException.
 */
public enum AdErrorCode {
    NO_ERROR
}
