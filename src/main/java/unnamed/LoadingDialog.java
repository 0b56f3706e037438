package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/** The spinner shown while a request runs. */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
    }
}
