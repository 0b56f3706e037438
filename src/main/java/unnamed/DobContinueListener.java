/*
 * Passes a click on to the fragment listener's onNext, naming this question by its index so the
 * listener can advance the flow.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.DateOfBirthFragment;

/**
 * Moves the profile flow on from this question.
 */
public class DobContinueListener implements View.OnClickListener {
    private final DateOfBirthFragment fragment;

    public DobContinueListener(DateOfBirthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onNext(fragment.questionIndex);
    }
}
