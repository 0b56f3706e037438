/*
 * Receives the outcome of closing a video and its intermediate states.
 */
package unnamed;

public interface VideoCloseListener {

    enum CloseState {STARTED, CLOSE_FINISHED, CLOSE_ABORTED, PENDING_CLOSE, ERROR}

    void onCloseResult(boolean isSuccess);

    void onCloseStateChanged(CloseState state);
}
