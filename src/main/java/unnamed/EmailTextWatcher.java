/*
 * After each edit, re-reads and trims the input's text and sets the Continue button's enabled
 * state from a full match against Patterns.EMAIL_ADDRESS.
 */
package unnamed;

import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.widget.Button;

import com.privinex.sdk.ui.profile.EmailFragment;

/**
 * Continue is enabled only while the text is a valid email address.
 */
public class EmailTextWatcher implements TextWatcher {
    private final EmailFragment fragment;
    private final TextInputEditText input;
    private final Button continueButton;

    public EmailTextWatcher(EmailFragment fragment, TextInputEditText input, Button continueButton) {
        this.fragment = fragment;
        this.input = input;
        this.continueButton = continueButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        continueButton.setEnabled(Patterns.EMAIL_ADDRESS.matcher(input.getText().toString().trim()).matches());
    }
}
