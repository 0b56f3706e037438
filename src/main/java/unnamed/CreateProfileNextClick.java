/*
 * Forwards a click to the fragment's listener as onNext with the fragment's question index, so the
 * listener, not this class, picks the following step.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.CreateProfileFragment;

/**
 * Moves the profile flow on from this question.
 */
public class CreateProfileNextClick implements View.OnClickListener {
    private final CreateProfileFragment fragment;

    public CreateProfileNextClick(CreateProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onNext(fragment.questionIndex);
    }
}
