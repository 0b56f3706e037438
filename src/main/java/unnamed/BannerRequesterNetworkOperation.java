/*
 * Fetches the banner waterfall from the server as a list of BannerProviderRequest, each built from
 * a pid, a currency and the shared request id. fetch submits a new instance to SdkController and
 * returns its Future. The result and finish hooks do nothing here.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Future;

public final class BannerRequesterNetworkOperation extends RequesterNetworkOperation<BannerProviderRequest> {

    private BannerRequesterNetworkOperation(final RequestUrlBuilder request,
                                            final String requestId) {
        super(request, requestId);
        // Turns off the IOException catch, so a network failure surfaces as ExecutionException
        // from Future.get instead of the null from onIoError.
        catchIoErrors = false;
    }

    public static Future<List<BannerProviderRequest>> fetch(final RequestUrlBuilder request,
                                                            final String requestId) {
        return SdkController.getInstance().submit(new BannerRequesterNetworkOperation(request, requestId));
    }

    @Override
    @NonNull
    protected BannerProviderRequest createRequest(final String pid,
                                                  final String currency) {
        return new BannerProviderRequest(pid, currency, requestId);
    }

    @Override
    protected void onResults(List<BannerProviderRequest> ads) {
        //do nothing
    }

    @Override
    protected void onFinished() {
        //do nothing
    }

    @Override
    protected List<BannerProviderRequest> onIoError(IOException e) {
        return null;
    }

    @Override
    protected String getOperationName() {
        return "BannerRequesterNetworkOperation";
    }
}
