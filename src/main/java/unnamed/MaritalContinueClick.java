/*
 * Sends a click to the fragment listener's onNext with this question's index, and the listener
 * decides which question follows.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.MaritalStatusFragment;

/**
 * Moves the profile flow on from this question.
 */
public class MaritalContinueClick implements View.OnClickListener {
    private final MaritalStatusFragment fragment;

    public MaritalContinueClick(MaritalStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onNext(fragment.questionIndex);
    }
}
