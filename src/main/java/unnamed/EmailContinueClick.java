/*
 * Saves the trimmed input text as the shared profile's email before calling the listener's onNext
 * with this question's index.
 */
package unnamed;

import android.support.design.widget.TextInputEditText;
import android.view.View;

import com.privinex.sdk.ui.profile.EmailFragment;

/**
 * Stores the email, then moves the flow on.
 */
public class EmailContinueClick implements View.OnClickListener {
    private final EmailFragment fragment;
    private final TextInputEditText input;

    public EmailContinueClick(EmailFragment fragment, TextInputEditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        // Trimming first keeps leading and trailing spaces out of the stored email.
        ProfileStore.getProfile().email = input.getText().toString().trim();
        fragment.listener.onNext(fragment.questionIndex);
    }
}
