/*
 * Downloads the body of a URL as a String on SdkController's executor. fetch returns null without
 * submitting anything when the SDK is not started, so callers must handle a null Future. An
 * IOException is logged and yields a null body.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public final class RemoteFileOperation implements Callable<String> {

    private String url;

    private RemoteFileOperation(@NonNull final String url) {
        this.url = url;
    }

    public final static Future<String> fetch(@NonNull final String url) {
        Future<String> result = null;
        if (SdkController.getInstance().isStarted()) {
            result = SdkController.getInstance().submit(new RemoteFileOperation(url));
        }
        return result;
    }

    @Override
    public final String call() throws Exception {
        return readContent();
    }

    private String readContent() throws Exception {
        String retVal;
        try {
            final HttpRequest serverResponse = (HttpRequest) HttpRequest.builder(url).build();
            // The body is cast to String, so a body of any other type throws ClassCastException,
            // which is not caught here.
            retVal = (String) serverResponse.getBody();
        } catch (final IOException e) {
            SdkLogger.error("RemoteFileOperation", e.getMessage(), e);
            retVal = null;
        }
        return retVal;
    }
}
