/*
 * Tells the fragment's listener that the user is leaving the success screen forward, passing its
 * index so the host can decide what follows.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.ProfileSuccessFragment;

/**
 * Moves the profile flow on from this question.
 */
public class SuccessContinueListener implements View.OnClickListener {
    private final ProfileSuccessFragment fragment;

    public SuccessContinueListener(ProfileSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onNext(fragment.questionIndex);
    }
}
