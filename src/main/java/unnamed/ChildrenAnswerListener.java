/*
 * Opens the answer list screen for the children question on click. It passes the fragment's
 * answers, its question and the stored selected index, then starts the screen for a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.privinex.sdk.ui.AnswersListActivity;
import com.privinex.sdk.ui.profile.ChildrenFragment;

import java.util.ArrayList;

public class ChildrenAnswerListener implements View.OnClickListener {
    final ChildrenFragment fragment;

    public ChildrenAnswerListener(final ChildrenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(fragment.getContext(), AnswersListActivity.class);

        intent.putStringArrayListExtra("data_source", new ArrayList<>(fragment.answers));
        intent.putExtra("question", fragment.question);
        intent.putExtra("selected_answer", ProfileStore.getInstance().childrenAnswerIndex);
        // Request code 50 tags the result delivered back to this fragment.
        fragment.startActivityForResult(intent, 50);
    }
}
