/*
 * Delivers an empty list as a successful result to the request's callback, with the index as the
 * status; nothing happens if no callback is set.
 */
package unnamed;

import java.util.ArrayList;

class EmptyResultRunnable implements Runnable {
    private final ApiRequest owner;
    private final int index;

    EmptyResultRunnable(ApiRequest owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        if (owner.callback != null)
            owner.callback.onSuccess(index, new ArrayList<>());
    }
}
