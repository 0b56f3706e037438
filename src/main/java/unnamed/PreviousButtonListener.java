/*
 * Tells the fragment's listener that the user is going back from the country question, passing its
 * index so the host can pick the earlier step.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.CountryFragment;

/**
 * Takes the profile flow back from this question.
 */
public class PreviousButtonListener implements View.OnClickListener {
    private final CountryFragment fragment;

    public PreviousButtonListener(CountryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onPrevious(fragment.questionIndex);
    }
}
