package unnamed;

/** A request of ApiService not yet sent: retrofit2.Call, of which the app uses enqueue only. */
public interface axj<T> {
    /** Sends the request; the callback runs on the main thread. */
    void a(axl<T> callback);
}
