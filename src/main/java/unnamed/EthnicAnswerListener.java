/*
 * Opens the answers list for the ethnic background question, passing the answer choices, the
 * question text and the profile's current answer index. Request code 50 lets the fragment's
 * onActivityResult tell this result apart from others.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.privinex.sdk.ui.AnswersListActivity;
import com.privinex.sdk.ui.profile.EthnicBackgroundFragment;

import java.util.ArrayList;

public class EthnicAnswerListener implements View.OnClickListener {
    private final EthnicBackgroundFragment target;

    public EthnicAnswerListener(EthnicBackgroundFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(target.getContext(), AnswersListActivity.class);

        // The answers are copied into an ArrayList because putStringArrayListExtra takes that
        // type.
        intent.putStringArrayListExtra("data_source", new ArrayList<>(target.answers));
        intent.putExtra("question", target.question);
        intent.putExtra("selected_answer", ProfileStore.getProfile().ethnicIndex);

        target.startActivityForResult(intent, 50);
    }
}
