/*
 * Keeps one visibility tracker per ad state and passes lifecycle commands on to it. Every create
 * method funnels into createTracker. That method reuses a tracker still active for the ad, or else
 * builds a new one: a WebActiveViewTracker when a JavascriptEngine is passed, or a
 * ScriptActiveViewTracker fed by the shared engine provider when none is. New trackers go into a
 * weak map keyed by ad and a strong list, and get this manager as their listener so
 * onTrackerFinished can drop them again. One lock guards both collections, and each start, pause,
 * refresh or stop call looks the ad up under it.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.formats.zzh;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

@AdComponent
public class ActiveViewManager implements ActiveViewTrackerListener {
    /**
     * Guards trackersByAd and trackerList; every method that touches them synchronizes on it.
     */
    private final Object lock = new Object();
    private final Context context;
    private final VersionInfoParcel versionInfo;
    private final JavascriptEngineProvider assetLoader;
    /**
     * Keys are weak, so an entry disappears once its AdState is otherwise unreachable, and later
     * lookups for it find nothing.
     */
    private final WeakHashMap<AdState, ActiveViewTracker> trackersByAd = new WeakHashMap<>();
    /**
     * Holds a strong reference to each tracker created here until onTrackerFinished removes it.
     */
    private final ArrayList<ActiveViewTracker> trackerList = new ArrayList<>();

    public ActiveViewManager(Context context, VersionInfoParcel versionInfo, JavascriptEngineProvider adAgent) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held by the manager.
        this.context = context.getApplicationContext();
        this.versionInfo = versionInfo;
        assetLoader = adAgent;
    }

    public ActiveViewTracker getOrCreateTracker(AdSizeParcel size, AdState webView) {
        // Uses the view of the ad's own adWebView as the measured container.
        return getOrCreateViewTracker(size, webView, webView.adWebView.getView());
    }

    public ActiveViewTracker getOrCreateViewTracker(AdSizeParcel size, AdState webView, View container) {
        // Passing no engine makes createTracker build a script-driven tracker.
        return this.createTracker(size, webView, new ActiveViewTracker.WebViewAdapter(container, webView), (JavascriptEngine) null);
    }

    /**
     * Returns the existing tracker and ignores trustedWebView if the ad still has an active one.
     */
    public ActiveViewTracker createViewTracker(AdSizeParcel size, AdState webView, View container, JavascriptEngine trustedWebView) {
        return this.createTracker(size, webView, new ActiveViewTracker.WebViewAdapter(container, webView), trustedWebView);
    }

    public ActiveViewTracker createTracker(AdSizeParcel size, AdState webView, ActiveViewAdapter adapter, @Nullable JavascriptEngine trustedWebView) {
        ActiveViewTracker tracker;
        synchronized(this.lock) {
            // hasActiveTracker takes the same lock again, which is fine because Java monitors are
            // reentrant. An inactive tracker still in the map is replaced below, not reused.
            if(this.hasActiveTracker(webView)) {
                tracker = (ActiveViewTracker)this.trackersByAd.get(webView);
            } else {
                if(trustedWebView != null) {
                    tracker = new WebActiveViewTracker(this.context, size, webView, this.versionInfo, adapter, trustedWebView);
                } else {
                    tracker = new ScriptActiveViewTracker(this.context, size, webView, this.versionInfo, adapter, this.assetLoader);
                }

                // Lets the tracker report back through onTrackerFinished, which removes it from
                // both collections.
                tracker.setTrackerListener(this);
                this.trackersByAd.put(webView, tracker);
                this.trackerList.add(tracker);
            }

            return tracker;
        }
    }

    public ActiveViewTracker createTrackerForFormat(AdSizeParcel size, AdState webView, zzh formatAdapter) {
        return this.createTracker(size, webView, new ActiveViewTracker.NativeAdAdapter(formatAdapter), (JavascriptEngine) null);
    }

    public void onTrackerFinished(ActiveViewTracker tracker) {
        synchronized(this.lock) {
            // A tracker that still reports itself active is kept; only inactive ones are removed.
            if(!tracker.isActive()) {
                this.trackerList.remove(tracker);
                // Drops every map entry whose value is this exact tracker, compared by identity,
                // through the iterator so the map is not modified while being walked.
                Iterator iterator = this.trackersByAd.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    if(entry.getValue() == tracker) {
                        iterator.remove();
                    }
                }

            }
        }
    }

    public boolean hasActiveTracker(AdState webView) {
        synchronized(this.lock) {
            ActiveViewTracker tracker = (ActiveViewTracker)this.trackersByAd.get(webView);
            return tracker != null && tracker.isActive();
        }
    }

    /**
     * No-op when the ad has no tracker; like start, pause and refresh it does not check isActive
     * first.
     */
    public void stopTracker(AdState webView) {
        synchronized(this.lock) {
            ActiveViewTracker tracker = (ActiveViewTracker)this.trackersByAd.get(webView);
            if(tracker != null) {
                tracker.stopTracking();
            }

        }
    }

    public void refreshTracker(AdState webView) {
        synchronized(this.lock) {
            ActiveViewTracker tracker = (ActiveViewTracker)this.trackersByAd.get(webView);
            if(tracker != null) {
                tracker.refresh();
            }

        }
    }

    public void startTracker(AdState webView) {
        synchronized(this.lock) {
            ActiveViewTracker tracker = (ActiveViewTracker)this.trackersByAd.get(webView);
            if(tracker != null) {
                tracker.start();
            }

        }
    }

    public void pauseTracker(AdState webView) {
        synchronized(this.lock) {
            ActiveViewTracker tracker = (ActiveViewTracker)this.trackersByAd.get(webView);
            if(tracker != null) {
                tracker.pause();
            }

        }
    }
}
