/*
 * Reports a back tap on the name question to the fragment's listener, passing the index so the
 * host knows which step it leaves.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.NameFragment;

/**
 * Takes the profile flow back from this question.
 */
public class NamePreviousClick implements View.OnClickListener {
    private final NameFragment fragment;

    public NamePreviousClick(NameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onPrevious(fragment.questionIndex);
    }
}
