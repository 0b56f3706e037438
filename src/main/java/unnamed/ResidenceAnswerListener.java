package unnamed;

import android.view.View;
import android.widget.RadioGroup;

import com.privinex.sdk.ui.profile.ResidenceFragment;

/**
 * Stores the index of the tapped answer within its radio group and enables Continue.
 */
public class ResidenceAnswerListener implements View.OnClickListener {
    private final ResidenceFragment fragment;
    private final RadioGroup group;

    public ResidenceAnswerListener(ResidenceFragment fragment, RadioGroup group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        ProfileStore.getProfile().residenceIndex = group.indexOfChild(v);
        ResidenceFragment.getContinueButton(fragment).setEnabled(true);
    }
}
