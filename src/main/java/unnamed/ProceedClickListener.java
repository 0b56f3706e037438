/*
 * On click, tells the fragment's listener to go to the previous step, passing the fragment's
 * question index.
 */
package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.MailingAddressFragment;

public class ProceedClickListener implements View.OnClickListener {
    final MailingAddressFragment fragment;

    public ProceedClickListener(MailingAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onPrevious(fragment.questionIndex);
    }
}
