package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privinex.sdk.ui.profile.SurveyListFragment;

/**
 * Opens the offer wall's site from the survey list's logo, as PublisherSiteClickListener does from
 * the offers screen.
 */
public class LogoClickListener implements View.OnClickListener {
    private final SurveyListFragment fragment;

    public LogoClickListener(SurveyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://offerwall.example/publishers")));
    }
}
