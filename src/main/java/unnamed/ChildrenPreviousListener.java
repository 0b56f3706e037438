/*
 * A click listener that asks the fragment's flow listener to go back from the fragment's current
 * question index.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.ChildrenFragment;

/**
 * Takes the profile flow back from this question.
 */
public class ChildrenPreviousListener implements View.OnClickListener {
    private final ChildrenFragment fragment;

    public ChildrenPreviousListener(ChildrenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Passes the current index; the listener decides which question comes before it.
        fragment.listener.onPrevious(fragment.questionIndex);
    }
}
