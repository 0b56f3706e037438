package unnamed;

import android.content.Context;

/** The session store under the name the achievements screen uses: CashPrefs, whose user id is the "unique id" every request sends. */
public class SessionManager extends CashPrefs {
    public SessionManager(Context context) {
        super(context);
    }

    public String getUniqueId() {
        return getUserId();
    }
}
