package unnamed;

import retrofit2.Response;

/** The reply to an axj request: a retrofit2.Response. */
public class axt<T> {
    private final Response<T> response;

    axt(Response<T> response) {
        this.response = response;
    }

    /** The parsed body; null when the server answered with an error status. */
    public T a() {
        return response.body();
    }
}
