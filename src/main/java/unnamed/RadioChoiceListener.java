package unnamed;

import android.view.View;
import android.widget.RadioGroup;

import com.privinex.sdk.ui.profile.HispanicDescentFragment;

/**
 * Stores the index of the tapped answer within its radio group and enables Continue.
 */
public class RadioChoiceListener implements View.OnClickListener {
    private final HispanicDescentFragment fragment;
    private final RadioGroup group;

    public RadioChoiceListener(HispanicDescentFragment fragment, RadioGroup group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        ProfileStore.getProfile().hispanicIndex = group.indexOfChild(v);
        HispanicDescentFragment.getContinueButton(fragment).setEnabled(true);
    }
}
