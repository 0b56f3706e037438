/*
 * On click, calls onNext on the fragment's listener with this question's index, which lets the
 * listener move to the following question.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.GenderFragment;

/**
 * Moves the profile flow on from this question.
 */
public class GenderContinueListener implements View.OnClickListener {
    private final GenderFragment fragment;

    public GenderContinueListener(GenderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onNext(fragment.questionIndex);
    }
}
