/*
 * Reports a connection failure to the request's callback, passing the index as the status; when no
 * callback is set it does nothing.
 */
package unnamed;

class ConnectFailureRunnable implements Runnable {
    private final ApiRequest owner;
    private final int index;

    ConnectFailureRunnable(ApiRequest owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        if (owner.callback != null)
            owner.callback.onFailure(index, "Failure in Connecting to Server");
    }
}
