package unnamed;

/** What happens when an axj request ends: retrofit2.Callback. */
public interface axl<T> {
    /** The server answered. */
    void a(axj<T> call, axt<T> response);

    /** The request failed (no connection, unreadable reply...). */
    void a(axj<T> call, Throwable t);
}
