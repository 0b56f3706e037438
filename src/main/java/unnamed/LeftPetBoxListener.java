package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.privinex.sdk.ui.profile.PetFragment;

/**
 * Stores the state of a tapped pet box of the left column (pets 0 to left count - 1).
 */
public class LeftPetBoxListener implements View.OnClickListener {
    private final PetFragment fragment;

    public LeftPetBoxListener(PetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int index = PetFragment.getLeftBoxes(fragment).indexOfChild(v);
        ProfileStore.getProfile().petIndices[index] = ((CheckBox) v).isChecked();
        fragment.updateContinueState();
    }
}
