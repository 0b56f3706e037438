/*
 * Banner form of the waterfall. Each provider is asked through
 * MediationCoordinator.requestBannerAd with the context from contextRef and one shared extras
 * list. The first ProviderBanner returned is wrapped in a BannerAd by its Builder. Validation
 * events go straight to ValidationEventReporter, and a waterfall with no fill adds no extra
 * handling beyond the base class's null result.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.List;
import java.util.concurrent.Future;

public final class BannerAdsProcessorOperation extends AdsProcessorOperation<ProviderBanner, BannerAd, BannerProviderRequest> {

    /**
     * The same list is handed to every provider request in the waterfall.
     */
    private final List<Object> extras;

    protected BannerAdsProcessorOperation(final List<BannerProviderRequest> requests,
                                          final List<Object> extras) {
        super(requests);
        this.extras = extras;
    }

    @Override
    protected BannerAd processAd(final ProviderBanner ad, final BannerProviderRequest request) {
        return new BannerAd.Builder(request, ad).build();
    }

    @Override
    protected Future<ProviderBanner> requestAd(final BannerProviderRequest request) {
        final Future<ProviderBanner> response;
        // If the weakly held context has been collected, each remaining provider gets a null
        // future, which the base loop reports as no fill.
        final Context context = contextRef.get();
        if (context != null) {
            response = MediationCoordinator.INSTANCE.requestBannerAd(context, request, extras);
        } else {
            SdkLogger.debug("BannerAdsProcessorOperation", "There was no context. Not proceeding with the request...");
            response = null;
        }
        return response;
    }

    @Override
    protected String getLogTag() {
        return "BannerAdsProcessorOperation";
    }

    @Override
    protected void onNoAdsAvailable() {

    }

    @Override
    protected void reportValidation(final ProviderRequest request, final ValidationEvent type) {
        ValidationEventReporter.reportProviderEvent(request, type);
    }

    @NonNull
    @Override
    protected int getNetworkType() {
        return AdFormatTypes.BANNER;
    }

    /**
     * Stores the two list references and hands them to the constructor unchanged when build is
     * called.
     */
    public final static class BannerAdsProcessorBuilder {

        private List requests;
        private List<Object> extras;

        public BannerAdsProcessorBuilder(final List<BannerProviderRequest> requests, final List<Object> extras) {
            this.requests = requests;
            this.extras = extras;
        }

        public final BannerAdsProcessorOperation build() {
            return new BannerAdsProcessorOperation(requests, extras);
        }
    }
}
