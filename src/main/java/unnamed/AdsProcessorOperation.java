/*
 * Runs an ad waterfall over an ordered list of provider requests and returns the first fill,
 * converted by processAd. Providers that are not integrated for the subclass's format are skipped.
 * Each other provider is asked through requestAd and waited on for up to 10 seconds. Outcomes are
 * passed to reportValidation along the way. fetch must be used to start the work, because it sets
 * contextRef, which subclasses read in requestAd, and then submits the operation to SdkController.
 * If no provider fills, onNoAdsAvailable runs and the result is null.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * T is what a provider's future yields, U is what call returns after processAd turns a T into the
 * final ad, and V is the provider request type.
 */
public abstract class AdsProcessorOperation<T, U, V extends ProviderRequest<V>> implements Callable<U> {

    /**
     * Assigned by fetch just before submission, and null if call is run without fetch; it is weak
     * so a queued operation does not keep the context alive.
     */
    protected WeakReference<Context> contextRef;
    private List<V> requests;

    protected AdsProcessorOperation(final List<V> requests) {
        this.requests = requests;
    }

    @Override
    public U call() throws Exception {
        // The list order is the priority order: the first provider that fills wins, and later
        // providers are never contacted.
        for (final V request : requests) {
            SdkLogger.debug(getLogTag(), "Processing ad from " + request.getProviderName());
            // The integration check uses the format code from getNetworkType, so the same provider
            // can be usable for one format and not another.
            if (MediationCoordinator.INSTANCE.isProviderIntegrated(request.getProviderName(), getNetworkType())) {
                SdkLogger.debug(getLogTag(), request.getProviderName() + " is available, proceeding...");
                // Reported before the request, so a provider that is asked always gets a request
                // event followed by one outcome event.
                reportValidation(request, ValidationEvent.ValidationRequest);
                try {
                    // Each provider gets up to 10 seconds. A timeout is reported, and the next
                    // provider is tried; an interrupt is reported and ends the operation.
                    final Future<T> futureResponse = requestAd(request);
                    // a missing future counts as no fill
                    final T response = futureResponse != null ? futureResponse.get(10, TimeUnit.SECONDS) : null;
                    if (response != null) {
                        SdkLogger.debug(getLogTag(), "Ad is available from " + request.getProviderName());
                        reportValidation(request, ValidationEvent.ValidationFill);
                        // Returning here ends the loop, which skips onNoAdsAvailable and the
                        // remaining providers.
                        return processAd(response, request);
                    } else {
                        SdkLogger.debug(getLogTag(), "No ad available from " + request.getProviderName());
                        reportValidation(request, ValidationEvent.ValidationNoFill);
                    }
                } catch (TimeoutException exception) {
                    exception.printStackTrace();
                    reportValidation(request, ValidationEvent.ValidationTimeout);
                } catch (InterruptedException exception) {
                    // The timeout event is reused for interruption, and rethrowing means
                    // onNoAdsAvailable does not run.
                    reportValidation(request, ValidationEvent.ValidationTimeout);
                    throw exception;
                } catch (ExecutionException e1) {
                    // The cause is whatever the provider task threw; it is logged and the loop
                    // moves on to the next provider.
                    Throwable e = e1.getCause();
                    SdkLogger.debug(getLogTag(), "Error requesting ads - " + e.getMessage());
                    reportValidation(request, ValidationEvent.ValidationError);
                }
            } else {
                SdkLogger.debug(getLogTag(), request.getProviderName() + " is not integrated");
                reportValidation(request, ValidationEvent.NotIntegrated);
            }
        }
        SdkLogger.debug(getLogTag(), "There are no ads available currently.");
        // Reached when every provider was skipped, empty or failing, including when the list is
        // empty.
        onNoAdsAvailable();
        return null;
    }

    /**
     * Final, so every subclass starts the same way: context first, then submission, with the
     * returned Future yielding call's result.
     */
    public final Future<U> fetch(final WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
        return SdkController.getInstance().submit(this);
    }

    /**
     * Format code for the integration check, for example AdFormatTypes.BANNER in the banner
     * subclass.
     */
    @NonNull
    protected abstract int getNetworkType();

    protected abstract void reportValidation(final ProviderRequest request, final ValidationEvent type);

    /**
     * A null return is accepted and treated as no fill for that provider.
     */
    protected abstract Future<T> requestAd(V request);

    protected abstract U processAd(final T ad, final V request);

    protected abstract String getLogTag();

    protected abstract void onNoAdsAvailable();
}
