/*
 * Watches the country field and, after every edit, enables Continue exactly when the whole text is
 * an entry of the fragment's country list.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.privinex.sdk.ui.profile.CountryFragment;

/**
 * Continue is enabled only while the text is one of the listed countries.
 */
public class CountryTextWatcher implements TextWatcher {
    private final CountryFragment fragment;

    public CountryTextWatcher(CountryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is checked as typed, without trimming, so a partial name or a trailing space
        // keeps Continue disabled.
        CountryFragment.getContinueButton(fragment).setEnabled(CountryFragment.getCountries(fragment).contains(s.toString()));
    }
}
