/*
 * Tracks an ad's visibility through a JavascriptEngine reference taken from the shared provider,
 * using every engine only through whenReady. The constructor queues callbacks on that reference.
 * One sends the parent view's initial JSON. Another marks the tracker activated, registers the
 * engine, initializes and requests an update, while an engine failure pauses updates instead.
 * shouldUpdate stays false until that activation, and each update message is itself sent through
 * whenReady. Pausing unregisters the engine and releases the reference under the base class lock.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import org.json.JSONException;
import org.json.JSONObject;

@AdComponent
public class ScriptActiveViewTracker extends ActiveViewTracker {
    /**
     * Acquired in the constructor and released in pauseUpdates.
     */
    private JavascriptEngineProvider.EngineReference viewCallback;
    /**
     * Set only in the engine-ready callback; shouldUpdate returns it.
     */
    private boolean activated;

    public ScriptActiveViewTracker(Context context, AdSizeParcel size, AdState webView, VersionInfoParcel versionInfo, ActiveViewAdapter adapter, JavascriptEngineProvider assetLoader) {
        super(context, size, webView, versionInfo, adapter);
        this.viewCallback = assetLoader.acquireEngine();

        try {
            // The JSON is built now, from the parent adapter's view, but only dispatched once the
            // engine reference resolves.
            final JSONObject viewData = this.buildViewJson(adapter.getParent().getView());
            this.viewCallback.whenReady(new Callbacks.SuccessCallback() {
                public void onSuccess(JavascriptEngine webView) {
                    ScriptActiveViewTracker.this.dispatchUpdate(viewData);
                }

                // Casts the untyped result to JavascriptEngine and forwards it to the typed
                // overload above.
                public void onSuccess(Object result) {
                    this.onSuccess((JavascriptEngine)result);
                }
            }, new Callbacks.FailureCallback() {
                public void onFailure() {
                }
            });
        } catch (JSONException e) {
        } catch (RuntimeException e) {
            // Runtime failures while building or queuing the initial data are logged, and
            // construction continues.
            AdLog.error("Failure while processing active view data.", e);
        }

        this.viewCallback.whenReady(new Callbacks.SuccessCallback() {
            public void onSuccess(JavascriptEngine webView) {
                ScriptActiveViewTracker.this.activated = true;
                ScriptActiveViewTracker.this.registerEngine(webView);
                ScriptActiveViewTracker.this.initialize();
                ScriptActiveViewTracker.this.requestUpdate(3);
            }

            public void onSuccess(Object result) {
                this.onSuccess((JavascriptEngine)result);
            }
        }, new Callbacks.FailureCallback() {
            public void onFailure() {
                // On engine failure, pausing also releases the engine reference.
                ScriptActiveViewTracker.this.pauseUpdates();
            }
        });
        String adUnit = String.valueOf(this.trackedAd.getAdUnitId());
        AdLog.verbose(adUnit.length() != 0?"Tracking ad unit: ".concat(adUnit):new String("Tracking ad unit: "));
    }

    protected void sendActiveViewUpdate(final JSONObject nornalizedViewRectInfo) {
        // Goes through whenReady, so the message is sent only when the engine reference resolves.
        this.viewCallback.whenReady(new Callbacks.SuccessCallback() {
            public void onSuccess(JavascriptEngine webView) {
                webView.sendMessage("AFMA_updateActiveView", nornalizedViewRectInfo);
            }

            public void onSuccess(Object result) {
                this.onSuccess((JavascriptEngine)result);
            }
        }, new Callbacks.DefaultFailureCallback());
    }

    protected void pauseUpdates() {
        synchronized(this.lock) {
            super.pauseUpdates();
            this.viewCallback.whenReady(new Callbacks.SuccessCallback() {
                public void onSuccess(JavascriptEngine webView) {
                    ScriptActiveViewTracker.this.unregisterEngine(webView);
                }

                public void onSuccess(Object result) {
                    this.onSuccess((JavascriptEngine)result);
                }
            }, new Callbacks.DefaultFailureCallback());
            // Gives back the reference obtained from acquireEngine in the constructor.
            this.viewCallback.release();
        }
    }

    protected boolean shouldUpdate() {
        return this.activated;
    }
}
