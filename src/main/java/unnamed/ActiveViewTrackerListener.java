package unnamed;

/**
 * Called when a tracker stops, so its owner can drop it.
 */
public interface ActiveViewTrackerListener {
    void onTrackerFinished(ActiveViewTracker tracker);
}
