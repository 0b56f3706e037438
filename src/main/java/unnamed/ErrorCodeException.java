/*
 * Checked exception carrying a message string and an AdErrorCode, both readable as public fields.
 */
package unnamed;

public class ErrorCodeException extends Exception {
    public String errorMessage = "";
    public AdErrorCode errorCode = AdErrorCode.NO_ERROR;

    public ErrorCodeException(String errorMessage, AdErrorCode errorCode) {
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }
}
