/*
 * Sends one event request to the URL from RequestUrlBuilder and reports the outcome to
 * ReporterCallback. Status 200 calls onSuccess, any other status calls onFailure with that code,
 * and an IOException calls onFailure(-1). It runs on whichever thread runs it.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.net.HttpURLConnection;

public final class ReporterOperation implements Runnable {

    private RequestUrlBuilder request;
    private ReporterCallback callback;

    public ReporterOperation(@NonNull final RequestUrlBuilder request,
                             final ReporterCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            final String url = request.buildUrl();
            SdkLogger.debug("ReporterOperation", "event will be sent to " + url);

            final HttpRequest response =
                    (HttpRequest) HttpRequest.builder(url).build();

            final int status = response.getStatusCode();
            SdkLogger.debug("ReporterOperation", "Server returned status code: " + status);

            // Only exactly 200 counts as success; a 204, for example, goes to onFailure(204).
            if (status == HttpURLConnection.HTTP_OK) {
                callback.onSuccess();
            } else {
                callback.onFailure(status);
            }
        } catch (final IOException e) {
            SdkLogger.error("ReporterOperation", "An error occurred", e);
            // No status came back; -1 is what HttpURLConnection reports when none is known.
            callback.onFailure(-1);
        }
    }
}
