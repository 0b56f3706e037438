/*
 * Tracks visibility through a JavascriptEngine supplied by the caller and used directly. The
 * constructor registers it, initializes and requests an update at once, and each update is sent
 * straight to the engine.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import org.json.JSONObject;

@AdComponent
public class WebActiveViewTracker extends ActiveViewTracker {
    /**
     * Supplied by the caller; this class never acquires or releases it.
     */
    private final JavascriptEngine webView;

    public WebActiveViewTracker(Context context, AdSizeParcel size, AdState webView, VersionInfoParcel versionInfo, ActiveViewAdapter adapter, JavascriptEngine trustedWebView) {
        super(context, size, webView, versionInfo, adapter);
        this.webView = trustedWebView;
        this.registerEngine(this.webView);
        this.initialize();
        this.requestUpdate(3);
        String adUnit = String.valueOf(this.trackedAd.getAdUnitId());
        AdLog.verbose(adUnit.length() != 0?"Tracking ad unit: ".concat(adUnit):new String("Tracking ad unit: "));
    }

    protected void sendActiveViewUpdate(JSONObject nornalizedViewRectInfo) {
        this.webView.sendMessage("AFMA_updateActiveView", nornalizedViewRectInfo);
    }

    protected void pauseUpdates() {
        synchronized(this.lock) {
            super.pauseUpdates();
            this.unregisterEngine(this.webView);
        }
    }

    public void stopTracking() {
        // Stopping is the same as pausing: the base class pause plus unregistering the engine.
        this.pauseUpdates();
    }

    protected boolean shouldUpdate() {
        // Always true, since the engine is registered during construction.
        return true;
    }
}
