package unnamed;

import com.privinex.sdk.ui.profile.ProcessAnswersFragment;

/**
 * The callback of the profile submission the process screen sends through the offer wall's client.
 */
public class AnswersCallback {
    public AnswersCallback(ProcessAnswersFragment fragment) {
    }
}
