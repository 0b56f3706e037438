package unnamed;

import android.view.View;
import android.widget.AutoCompleteTextView;

import com.privinex.sdk.ui.profile.CountryFragment;

/**
 * Stores the typed country as its index in the country list, then moves the flow on.
 */
public class ContinueButtonListener implements View.OnClickListener {
    private final CountryFragment fragment;
    private final AutoCompleteTextView input;

    public ContinueButtonListener(CountryFragment fragment, AutoCompleteTextView input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        ProfileStore.getProfile().countryIndex = CountryFragment.getCountries(fragment).indexOf(input.getText().toString());
        fragment.listener.onNext(fragment.questionIndex);
    }
}
