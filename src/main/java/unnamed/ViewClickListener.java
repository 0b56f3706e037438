package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.HispanicDescentFragment;

/**
 * Click listener that sends the fragment back in its flow, passing the question it is on.
 */
public class ViewClickListener implements View.OnClickListener {
    final HispanicDescentFragment owner;


    public ViewClickListener(HispanicDescentFragment owner) {
        this.owner = owner;

    }

    /**
     * Reads the listener and questionIndex from the fragment at click time. A null listener throws here.
     */
    @Override
    public void onClick(View view) {
        owner.listener.onPrevious(owner.questionIndex);
    }
}
