package unnamed;

import android.content.DialogInterface;

import com.privinex.sdk.ui.profile.SupportFragment;

/**
 * OK on "message sent": the form is emptied for a next inquiry.
 */
public class MessageSentDialogListener implements DialogInterface.OnClickListener {
    private final SupportFragment fragment;

    public MessageSentDialogListener(SupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.resetForm();
    }
}
