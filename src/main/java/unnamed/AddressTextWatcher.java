/*
 * Only afterTextChanged does anything. Each edit rechecks all four required inputs and sets the
 * button's enabled state from the result, so one instance attached to each of those fields keeps
 * the button current whichever field changes.
 */
package unnamed;

import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.privinex.sdk.ui.profile.MailingAddressFragment;

/**
 * Continue is enabled only while address line 1, city, state and zip are all filled in (line 2
 * may stay empty).
 */
public class AddressTextWatcher implements TextWatcher {
    private final MailingAddressFragment fragment;
    private final TextInputEditText address1Input;
    private final TextInputEditText cityInput;
    private final TextInputEditText stateInput;
    private final TextInputEditText zipInput;
    private final Button continueButton;

    public AddressTextWatcher(MailingAddressFragment fragment, TextInputEditText address1Input, TextInputEditText cityInput,
                              TextInputEditText stateInput, TextInputEditText zipInput, Button continueButton) {
        this.fragment = fragment;
        this.address1Input = address1Input;
        this.cityInput = cityInput;
        this.stateInput = stateInput;
        this.zipInput = zipInput;
        this.continueButton = continueButton;
    }

    /**
     * Left empty because the check needs the finished text, which only afterTextChanged sees.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes whitespace count as empty: a zip of "   " trims to length 0, so the
        // button stays disabled.
        continueButton.setEnabled(address1Input.getText().toString().trim().length() > 0
                && cityInput.getText().toString().trim().length() > 0
                && stateInput.getText().toString().trim().length() > 0
                && zipInput.getText().toString().trim().length() > 0);
    }
}
