/*
 * A click listener that asks the fragment's flow listener to move forward from the fragment's
 * current question index.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.ChildrenFragment;

/**
 * Moves the profile flow on from this question.
 */
public class ChildrenContinueListener implements View.OnClickListener {
    private final ChildrenFragment fragment;

    public ChildrenContinueListener(ChildrenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment's listener must be set before the click, or this dereferences null.
        fragment.listener.onNext(fragment.questionIndex);
    }
}
