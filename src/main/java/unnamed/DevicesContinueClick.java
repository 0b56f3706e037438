/*
 * On click, calls the fragment listener's onNext with this question's index; the listener works
 * out which question comes after it.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.DevicesOwnedFragment;

/**
 * Moves the profile flow on from this question.
 */
public class DevicesContinueClick implements View.OnClickListener {
    private final DevicesOwnedFragment fragment;

    public DevicesContinueClick(DevicesOwnedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onNext(fragment.questionIndex);
    }
}
