/*
 * Starts AnswersListActivity for a result with the fragment's answer list, its question and the
 * stored employment index, so the user can pick from the full list.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.privinex.sdk.ui.AnswersListActivity;
import com.privinex.sdk.ui.profile.EmploymentFragment;

import java.util.ArrayList;

/**
 * Opens the answer picker for this question; the choice comes back to the fragment's
 * onActivityResult under request code 50.
 */
public class EmploymentAnswerClick implements View.OnClickListener {
    private final EmploymentFragment fragment;

    public EmploymentAnswerClick(EmploymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getContext(), AnswersListActivity.class);
        // The answers are copied into a new ArrayList, the type putStringArrayListExtra requires.
        intent.putStringArrayListExtra("data_source", new ArrayList<>(fragment.answers));
        intent.putExtra("question", fragment.question);
        // currentEmploymentIndex tells the picker which answer is already chosen.
        intent.putExtra("selected_answer", ProfileStore.getProfile().currentEmploymentIndex);
        fragment.startActivityForResult(intent, 50);
    }
}
