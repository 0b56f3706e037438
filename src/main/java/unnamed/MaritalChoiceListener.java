package unnamed;

import android.view.View;
import android.widget.RadioGroup;

import com.privinex.sdk.ui.profile.MaritalStatusFragment;

/**
 * Stores the index of the tapped answer within its radio group and enables Continue.
 */
public class MaritalChoiceListener implements View.OnClickListener {
    private final MaritalStatusFragment fragment;
    private final RadioGroup group;

    public MaritalChoiceListener(MaritalStatusFragment fragment, RadioGroup group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        ProfileStore.getProfile().maritalAnswerIndex = group.indexOfChild(v);
        MaritalStatusFragment.getContinueButton(fragment).setEnabled(true);
    }
}
