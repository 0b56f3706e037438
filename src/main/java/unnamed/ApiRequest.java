package unnamed;

/**
 * Mutable, unsynchronized holder for a request's URL, type, priority, retry count and callback.
 */
public final class ApiRequest {

    //Tag of the request
    private Object tag;

    /**
     * Type of the request
     */
    private byte type;

    /**
     * Url of the request
     */
    private String url;

    /**
     * Flag to indicate whether this request is cancelled.
     */
    private boolean cancelled;


    /**
     * Flag to denote whether this request is cached.
     */
    private boolean cached;

    /**
     * Retry count of this request
     */
    private int retryCount;

    /**
     * Callback of this request
     */
    private ResponseCallback callback;

    /**
     * Priority of the request
     */
    private int priority;


    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }


    /**
     * The type is a byte, so only values from -128 to 127 fit; callers passing an int must cast.
     */
    public void setType(byte type) {
        this.type = type;
    }

    public byte getType() {
        return this.type;
    }


    public boolean isCancelled() {
        return cancelled;
    }


    public int getRetryCount() {
        return retryCount;
    }

    /**
     * No range check is made; any value, including negative, is stored as given.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }


    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Object getTag() {
        return tag;
    }


    public boolean isCached() {
        return cached;
    }


    public ResponseCallback getCallback() {
        return callback;
    }

    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }
}
