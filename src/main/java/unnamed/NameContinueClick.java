/*
 * Copies the trimmed text of the first and last name fields into the shared profile, then calls
 * the fragment listener's onNext with this question's index.
 */
package unnamed;

import android.support.design.widget.TextInputEditText;
import android.view.View;

import com.privinex.sdk.ui.profile.NameFragment;

/**
 * Stores the first and last name, then moves the flow on.
 */
public class NameContinueClick implements View.OnClickListener {
    private final NameFragment fragment;
    private final TextInputEditText firstInput;
    private final TextInputEditText lastInput;

    public NameContinueClick(NameFragment fragment, TextInputEditText firstInput, TextInputEditText lastInput) {
        this.fragment = fragment;
        this.firstInput = firstInput;
        this.lastInput = lastInput;
    }

    @Override
    public void onClick(View v) {
        ProfileStore.getProfile().firstname = firstInput.getText().toString().trim();
        ProfileStore.getProfile().lastname = lastInput.getText().toString().trim();
        // Both names are written before onNext, so the next step already finds them in the
        // profile; empty fields store empty strings.
        fragment.listener.onNext(fragment.questionIndex);
    }
}
