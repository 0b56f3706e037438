/*
 * Tells the fragment's listener that the user is moving past the pre-tax income question, passing
 * its index so the host can pick the next step.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.PreTaxIncomeFragment;

/**
 * Moves the profile flow on from this question.
 */
public class PreTaxContinueListener implements View.OnClickListener {
    private final PreTaxIncomeFragment fragment;

    public PreTaxContinueListener(PreTaxIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onNext(fragment.questionIndex);
    }
}
