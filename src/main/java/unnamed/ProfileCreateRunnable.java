/*
 * Logs a success message under owner.owner.tag, then reports completion by passing the stored
 * index and a new Object to the task's callback.onComplete.
 */
package unnamed;

import android.util.Log;

class ProfileCreateRunnable implements Runnable {
    final CreateProfileTask owner;
    final int index;

    ProfileCreateRunnable(CreateProfileTask task, int position) {
        this.owner = task;
        this.index = position;
    }

    @Override
    public void run() {
        Log.d(owner.owner.tag, "Profile successfully created");
        owner.callback.onComplete(this.index, new Object());
    }
}
