package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.EthnicBackgroundFragment;

/**
 * Sends the fragment forward in its flow, passing the question it is on.
 */
public class PrimaryActionClickListener implements View.OnClickListener {
    private final EthnicBackgroundFragment target;

    public PrimaryActionClickListener(EthnicBackgroundFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // The question index is read at click time, so an index changed after construction is used.
        target.listener.onNext(target.questionIndex);
    }
}
