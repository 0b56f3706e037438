/*
 * Opens an offer's click URL with an ACTION_VIEW intent when its button is tapped. The offer is
 * found through the adapter by the position the listener was bound to.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.privinex.sdk.rest.model.Offer;
import com.privinex.sdk.ui.OffersActivity;

class OfferClickListener implements View.OnClickListener {
    final OffersListAdapter adapter;
    final int position;

    OfferClickListener(OffersListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The offer is read from the adapter at click time, not stored when the listener is
        // created.
        Offer offer = adapter.getItem(position);
        Log.d(OffersActivity.getTag(adapter.activity), "click url: " + offer.clickURL);
        adapter.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(offer.clickURL)));
    }
}
