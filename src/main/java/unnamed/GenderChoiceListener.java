package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.GenderFragment;

/**
 * Stores "m" or "f" for the tapped radio button and enables Continue.
 */
public class GenderChoiceListener implements View.OnClickListener {
    private final GenderFragment fragment;

    public GenderChoiceListener(GenderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ProfileStore.getProfile().gender = v.getId() == R.id.adscend_fragment_what_gender_male ? "m" : "f";
        GenderFragment.getContinueButton(fragment).setEnabled(true);
    }
}
