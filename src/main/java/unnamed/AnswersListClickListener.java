package unnamed;

import android.content.Intent;
import android.view.View;

import com.privinex.sdk.ui.AnswersListActivity;
import com.privinex.sdk.ui.profile.ag;

import java.util.ArrayList;

public class AnswersListClickListener implements View.OnClickListener {
    final ag fragment;

    public AnswersListClickListener(final ag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(fragment.getContext(), AnswersListActivity.class);

        // Copied into a new ArrayList because this extra needs that type.
        intent.putStringArrayListExtra("data_source", new ArrayList<>(fragment.e_3));
        intent.putExtra("question", fragment.f);
        intent.putExtra("selected_answer", ProfileStore.getInstance().childrenAnswerIndex);
        // Request code 50 returns in the fragment's onActivityResult; keep them matching.
        fragment.startActivityForResult(intent, 50);
    }
}
