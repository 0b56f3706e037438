package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.HighestEducationFragment;

/**
 * Advances the education question in the flow; it calls onNext, not onPrevious.
 */
public class WallSecondaryClickListener implements View.OnClickListener {
    private final HighestEducationFragment target;

    public WallSecondaryClickListener(HighestEducationFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.listener.onNext(target.questionIndex);
    }
}
