/*
 * Opens a fixed publisher web page with an ACTION_VIEW intent when the view is clicked, and the
 * system picks the app that shows it.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privinex.sdk.ui.OffersActivity;

public class PublisherSiteClickListener implements View.OnClickListener {
    private final OffersActivity activity;

    public PublisherSiteClickListener(OffersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://offerwall.example/publishers")));
    }
}
