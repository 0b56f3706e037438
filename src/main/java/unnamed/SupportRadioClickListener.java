package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.SupportFragment;

/**
 * Answer to "more than 24 hours since you completed the offer?": yes shows the offer name, date,
 * message and Send; no shows only the text that support cannot help yet.
 */
public class SupportRadioClickListener implements View.OnClickListener {
    private final SupportFragment fragment;

    public SupportRadioClickListener(SupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean yes = v.getId() == R.id.fragment_support_yes_radiobtn;
        int form = yes ? View.VISIBLE : View.GONE;
        SupportFragment.getUnableText(fragment).setVisibility(yes ? View.GONE : View.VISIBLE);
        SupportFragment.getOfferNameLayout(fragment).setVisibility(form);
        SupportFragment.getWhatDateCompletedText(fragment).setVisibility(form);
        SupportFragment.getOfferDateButton(fragment).setVisibility(form);
        SupportFragment.getMessageLayout(fragment).setVisibility(form);
        SupportFragment.getSendButton(fragment).setVisibility(form);
    }
}
