package unnamed;

import android.view.View;

import com.privinex.sdk.ui.profile.am;

public class ProceedClickListener implements View.OnClickListener {
    final am fragment;

    public ProceedClickListener(am fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Unlike the save listener, this writes nothing to ProfileStore before the call.
        fragment.i.b(fragment.d_3);
    }
}
