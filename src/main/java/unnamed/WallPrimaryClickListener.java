/*
 * Click listener that passes the get-started fragment's question index to its listener's onNext,
 * reading the index at the moment of the click.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.GetStartedFragment;

/**
 * Advances the get-started flow from its current question.
 */
public class WallPrimaryClickListener implements View.OnClickListener {
    private final GetStartedFragment target;

    public WallPrimaryClickListener(GetStartedFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.listener.onNext(target.questionIndex);
    }
}
