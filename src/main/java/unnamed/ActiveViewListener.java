/*
 * Callback handed a tracker together with a visibility flag.
 */
package unnamed;

public interface ActiveViewListener {
    void onViewStateChanged(ActiveViewTracker tracker, boolean visible);
}
