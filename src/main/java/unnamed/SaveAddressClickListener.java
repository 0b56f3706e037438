/*
 * Captures the mailing address form on click. It reads the five text inputs given at construction,
 * writes their text into the shared ProfileStore instance, then notifies the fragment's listener
 * with its question index.
 */
package unnamed;

import android.support.design.widget.TextInputEditText;
import android.view.View;

import com.privinex.sdk.ui.profile.MailingAddressFragment;

/**
 * Copies the five address fields into ProfileStore on click, then moves the flow on.
 */
public class SaveAddressClickListener implements View.OnClickListener {
    final MailingAddressFragment fragment;
    /**
     * The five inputs are fixed at construction, and each click reads their current text.
     */
    final TextInputEditText address1Field;
    final TextInputEditText address2Field;
    final TextInputEditText cityField;
    final TextInputEditText stateField;
    final TextInputEditText zipField;

    public SaveAddressClickListener(MailingAddressFragment fragment, TextInputEditText address1Field, TextInputEditText address2Field, TextInputEditText cityField, TextInputEditText stateField, TextInputEditText zipField) {
        this.fragment = fragment;
        this.address1Field = address1Field;
        this.address2Field = address2Field;
        this.cityField = cityField;
        this.stateField = stateField;
        this.zipField = zipField;
    }

    @Override
    public void onClick(View v) {
        // Empty inputs store an empty string rather than null.
        ProfileStore.getInstance().address1 = address1Field.getText().toString();
        ProfileStore.getInstance().address2 = address2Field.getText().toString();
        ProfileStore.getInstance().city = cityField.getText().toString();
        ProfileStore.getInstance().state = stateField.getText().toString();
        ProfileStore.getInstance().zip = zipField.getText().toString();

        // Runs after all five writes, so the next step sees the saved address.
        fragment.listener.onNext(fragment.questionIndex);
    }
}
