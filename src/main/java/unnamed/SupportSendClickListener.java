package unnamed;

import android.view.View;

import com.privinex.sdk.rest.SupportService;
import com.privinex.sdk.ui.profile.SupportFragment;

/**
 * Sends a valid form to the offer wall's support: without a connection the user is told so, else
 * the message goes out and the user is told it was sent.
 */
public class SupportSendClickListener implements View.OnClickListener {
    private final SupportFragment fragment;

    public SupportSendClickListener(SupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!SupportFragment.isFormValid(fragment)) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected(fragment.getActivity())) {
            SupportFragment.showNoConnection(fragment);
            return;
        }
        boolean dateShown = SupportFragment.getOfferDateButton(fragment).getVisibility() == View.VISIBLE;
        SupportService.sendInquiry(SupportFragment.getNameInput(fragment).getText().toString(),
                SupportFragment.getEmailInput(fragment).getText().toString(),
                SupportFragment.getSubjectSpinner(fragment).getSelectedItem().toString(),
                SupportFragment.getOfferNameInput(fragment).getText().toString(),
                dateShown ? SupportFragment.getOfferDateButton(fragment).getText().toString() : "",
                SupportFragment.getMessageInput(fragment).getText().toString());
        SupportFragment.showMessageSent(fragment);
    }
}
