/*
 * Tells the fragment's listener that the user is going back from the pre-tax income question,
 * passing its index so the host can pick the earlier step.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.PreTaxIncomeFragment;

/**
 * Takes the profile flow back from this question.
 */
public class PreTaxPreviousListener implements View.OnClickListener {
    private final PreTaxIncomeFragment fragment;

    public PreTaxPreviousListener(PreTaxIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onPrevious(fragment.questionIndex);
    }
}
