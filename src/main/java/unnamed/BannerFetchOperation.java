/*
 * Performs one banner load on an SdkController thread. It tags the request URL with a fresh UUID,
 * fetches the provider list from the server with a 10 second wait, and runs the banner waterfall
 * with a 5 second wait. It then reports a request event, updates the SDK state and calls the
 * listener. Settings come from BannerFetchOperationBuilder, and start must supply the Context. A
 * fill sets READY_TO_SHOW_OFFERS; no fill, errors and timeouts set READY_TO_CHECK_OFFERS.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class BannerFetchOperation implements Runnable {

    private final AdFetchListener listener;
    private final RequestUrlBuilder request;
    /**
     * Weak so a pending load does not hold the context; the same reference is passed on to the
     * waterfall.
     */
    private WeakReference<Context> contextRef;
    private List<Object> extras;

    public BannerFetchOperation(final BannerFetchOperationBuilder builder) {
        listener = builder.listener;
        request = builder.request;
        extras = builder.extras;
    }

    public final void start(final Context context) {
        contextRef = new WeakReference<>(context);
        // run happens later on the executor, so the listener is called from a background thread.
        SdkController.getInstance().execute(this);
    }

    @Override
    public final void run() {
        // The same id goes into the URL and into each provider request built by the network
        // operation, and tags the request-level events below.
        final String requestId = UUID.randomUUID().toString();
        request.setRequestId(requestId);
        final Future<List<BannerProviderRequest>> futureRequests = BannerRequesterNetworkOperation.fetch(request, requestId);
        final List<BannerProviderRequest> bannerRequests;
        try {
            // The network operation lets IOException escape, so a failed server call arrives here
            // as ExecutionException.
            bannerRequests = futureRequests.get(10, TimeUnit.SECONDS);
            final BannerAdsProcessorOperation bannerAdsProcessorOperation =
                    new BannerAdsProcessorOperation.BannerAdsProcessorBuilder(bannerRequests, extras).build();
            final Future<BannerAd> futureAd = bannerAdsProcessorOperation.fetch(contextRef);
            // This 5 second wait covers the whole waterfall, whose wait per provider is 10
            // seconds; a waterfall still running after 5 seconds ends in the TimeoutException
            // branch.
            final BannerAd ad = futureAd.get(5, TimeUnit.SECONDS);
            // Null means the waterfall ended without a fill.
            if (ad != null) {
                ValidationEventReporter.reportRequestEvent(requestId, ValidationEvent.ValidationFill);
                SdkStateManager.setState(SdkState.READY_TO_SHOW_OFFERS);
                listener.onAdAvailable(ad);
            } else {
                ValidationEventReporter.reportRequestEvent(requestId, ValidationEvent.ValidationNoFill);
                SdkStateManager.setState(SdkState.READY_TO_CHECK_OFFERS);
                listener.onAdNotAvailable(IntentHelper.BANNER);
            }
        } catch (InterruptedException | ExecutionException e) {
            SdkLogger.debug("BannerFetchOperation", "An error occurred while retrieving a banner ad - " + e.getMessage());
            ValidationEventReporter.reportRequestEvent(requestId, ValidationEvent.ValidationError);
            listener.onRequestError(ResultError.UNKNOWN_ERROR);
            SdkStateManager.setState(SdkState.READY_TO_CHECK_OFFERS);
        } catch (final TimeoutException e) {
            SdkLogger.debug("BannerFetchOperation", "A timeout occurred while retrieving a banner ad");
            ValidationEventReporter.reportRequestEvent(requestId, ValidationEvent.ValidationTimeout);
            listener.onRequestError(ResultError.ERROR_REQUESTING_ADS);
            SdkStateManager.setState(SdkState.READY_TO_CHECK_OFFERS);
        }
    }

    /**
     * Has no build method; the BannerFetchOperation constructor reads its listener, request and
     * extras directly.
     */
    public static final class BannerFetchOperationBuilder {

        private BannerFetchListener listener;
        private String placement;
        private List<Object> extras;
        /**
         * Built when the builder is created, while placement is still null, so the placement id
         * reaches the URL only through setPlacement.
         */
        private final RequestUrlBuilder request = RequestUrlBuilder.create(ServerEndpoints.get("banner"), SdkController.getInstance().getCredentials()).setPlacementId(placement).addDefaultParameters().addSdkParameters();

        public final BannerFetchOperationBuilder setListener(final BannerFetchListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Parameters are added to the shared request builder and are kept together with the
         * placement and default parameters.
         */
        public final BannerFetchOperationBuilder setParameters(final Map<String, String> parameters) {
            request.addParameters(parameters);
            return this;
        }

        public BannerFetchOperationBuilder setPlacement(final String placement) {
            this.placement = placement;
            request.setPlacementId(placement);
            return this;
        }

        public BannerFetchOperationBuilder setExtras(final ArrayList<Object> extras) {
            this.extras = extras;
            return this;
        }
    }
}
