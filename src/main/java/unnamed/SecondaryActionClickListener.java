package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.EthnicBackgroundFragment;

/**
 * Sends the fragment back in its flow, passing the question it is on.
 */
public class SecondaryActionClickListener implements View.OnClickListener {
    private final EthnicBackgroundFragment target;

    public SecondaryActionClickListener(EthnicBackgroundFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.listener.onPrevious(target.questionIndex);
    }
}
