package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.privinex.sdk.ui.profile.PetFragment;

/**
 * Stores the state of a tapped pet box of the right column, whose pets follow the left column's.
 */
public class RightPetBoxListener implements View.OnClickListener {
    private final PetFragment fragment;

    public RightPetBoxListener(PetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int index = PetFragment.getLeftBoxes(fragment).getChildCount()
                + PetFragment.getRightBoxes(fragment).indexOfChild(v);
        ProfileStore.getProfile().petIndices[index] = ((CheckBox) v).isChecked();
        fragment.updateContinueState();
    }
}
