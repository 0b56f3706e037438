/*
 * Mutable holder for the outcome of a request: status code, success flag, raw body bytes, and
 * parsed data or result. It has plain setters with no checks, and every field stays at its Java
 * default until it is set.
 */
package unnamed;

public class ApiResponse {

    private int statusCode;
    private boolean success;
    /**
     * Raw response bytes; FeedParser turns them into a String with the platform default charset
     * and parses that as JSON.
     */
    private byte[] body;
    private Object data;
    private Exception error;
    private String message;
    private Object result;
    private Object extra;

    public int getStatusCode() {
        return statusCode;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setError(Exception error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
