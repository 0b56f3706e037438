package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.privinex.sdk.ui.profile.DevicesOwnedFragment;

/**
 * Stores a tapped device box: slot i holds i when device i is owned, -1 when not.
 */
public class DevicesCheckListener implements View.OnClickListener {
    private final DevicesOwnedFragment fragment;

    public DevicesCheckListener(DevicesOwnedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int index = DevicesOwnedFragment.getCheckboxGroup(fragment).indexOfChild(v);
        ProfileStore.getProfile().devicesOwnIndex[index] = ((CheckBox) v).isChecked() ? index : -1;
        fragment.updateContinueButton();
    }
}
