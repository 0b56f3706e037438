package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.HispanicDescentFragment;

/**
 * Click listener that passes the fragment's selected option to its listener.
 */
public class ViewClickListener implements View.OnClickListener {
    final HispanicDescentFragment owner;


    public ViewClickListener(HispanicDescentFragment owner) {
        this.owner = owner;

    }

    /**
     * Reads the listener and selectedOption from the fragment at click time, so the latest
     * selection is passed. A null listener throws here.
     */
    @Override
    public void onClick(View view) {
        owner.listener.onOptionSelected(owner.selectedOption);
    }
}
