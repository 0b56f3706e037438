/*
 * Recomputes the Continue button's enabled state after every edit, from the two name fields held
 * at construction rather than from the edited text passed in.
 */
package unnamed;

import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;

import com.privinex.sdk.ui.profile.NameFragment;

/**
 * Continue is enabled only while both names are filled in.
 */
public class NameTextWatcher implements TextWatcher {
    private final NameFragment fragment;
    private final TextInputEditText firstInput;
    private final TextInputEditText lastInput;

    public NameTextWatcher(NameFragment fragment, TextInputEditText firstInput, TextInputEditText lastInput) {
        this.fragment = fragment;
        this.firstInput = firstInput;
        this.lastInput = lastInput;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are reread whatever changed, and trim means blanks don't count: "Ann" with "
        // " leaves Continue disabled, while "Ann" with "Lee" enables it.
        NameFragment.getContinueButton(fragment).setEnabled(firstInput.getText().toString().trim().length() > 0
                && lastInput.getText().toString().trim().length() > 0);
    }
}
