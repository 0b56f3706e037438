/*
 * Base for one HTTP request built from a RequestUrlBuilder. sendRequest builds the URL, performs
 * it with HttpRequest and hands the response to parseResponse. The class can run as a Runnable,
 * which drops the result, or as a Callable, which returns it.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.concurrent.Callable;

public abstract class NetworkOperation<V> implements Runnable, Callable<V> {

    protected RequestUrlBuilder request;
    /**
     * Controls only call; run always catches IOException.
     */
    protected boolean catchIoErrors = true;

    protected NetworkOperation(@NonNull final RequestUrlBuilder request) {
        this.request = request;
    }

    @Override
    public void run() {
        try {
            sendRequest();
        } catch (IOException e) {
            SdkLogger.error(getOperationName(), "An error occurred", e);
            // The fallback value from onIoError is discarded on the Runnable path.
            onIoError(e);
        }
    }

    @Override
    public V call() throws Exception {
        V result;
        // When true, an IOException becomes onIoError's value; otherwise it propagates out of
        // call.
        if (catchIoErrors) {
            try {
                result = sendRequest();
            } catch (IOException e) {
                SdkLogger.error(getOperationName(), "An error occurred", e);
                result = onIoError(e);
            }
        } else {
            result = sendRequest();
        }
        return result;
    }


    private V sendRequest() throws IOException {
        V result = null;
        // If a subclass declines, no network call is made and the result is null.
        if (shouldSendRequest()) {
            final String url = request.buildUrl();
            SdkLogger.debug(getOperationName(), "sending request to " + url);
            HttpRequest response =
                    (HttpRequest) HttpRequest.builder(url).build();
            result = parseResponse(response);
        }
        return result;
    }

    protected boolean shouldSendRequest() {
        return true;
    }

    protected abstract String getOperationName();

    protected abstract V onIoError(IOException e);

    protected abstract V parseResponse(final HttpRequest response) throws IOException;
}
