/*
 * Writes a survey-enabled flag to the private "surveysdk" preferences file, reusing one editor
 * that is committed synchronously after each change.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SurveyPrefs {

    int mode = Context.MODE_PRIVATE;
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public SurveyPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("surveysdk", mode);
        editor = prefs.edit();
        // Committing an editor that has no changes writes nothing.
        editor.commit();
    }

    public void setSurveyEnabled(boolean value) {
        editor.putBoolean("isSurveyEnabled", value);
        editor.commit();
    }

}
