/*
 * On click, calls the fragment listener's onPrevious with this question's index, leaving the
 * listener to choose the earlier step to show.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.DevicesOwnedFragment;

/**
 * Takes the profile flow back from this question.
 */
public class DevicesPreviousClick implements View.OnClickListener {
    private final DevicesOwnedFragment fragment;

    public DevicesPreviousClick(DevicesOwnedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onPrevious(fragment.questionIndex);
    }
}
