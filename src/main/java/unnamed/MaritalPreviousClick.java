/*
 * Sends a click to the fragment listener's onPrevious with this question's index, and the listener
 * decides which earlier step to show.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.MaritalStatusFragment;

/**
 * Takes the profile flow back from this question.
 */
public class MaritalPreviousClick implements View.OnClickListener {
    private final MaritalStatusFragment fragment;

    public MaritalPreviousClick(MaritalStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onPrevious(fragment.questionIndex);
    }
}
