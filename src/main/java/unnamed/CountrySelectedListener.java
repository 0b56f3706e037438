package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.privinex.sdk.ui.profile.CountryFragment;

/**
 * A country picked from the suggestions is a valid answer: Continue is enabled.
 */
public class CountrySelectedListener implements AdapterView.OnItemClickListener {
    private final CountryFragment fragment;

    public CountrySelectedListener(CountryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CountryFragment.getContinueButton(fragment).setEnabled(true);
    }
}
