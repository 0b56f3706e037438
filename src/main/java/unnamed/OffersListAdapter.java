/*
 * Binds offers to recycled OfferView rows and requests more offers from OffersActivity when the
 * last row is drawn.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.privinex.sdk.rest.model.Offer;
import com.privinex.sdk.ui.OfferView;
import com.privinex.sdk.ui.OffersActivity;

import java.util.List;

public class OffersListAdapter extends ArrayAdapter<Offer> {
    final OffersActivity activity;

    public OffersListAdapter(OffersActivity activity, Context context, int resource, List objects) {
        super(context, resource, objects);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfferView offerView = (OfferView) convertView;

        if (offerView == null) {
            offerView = (OfferView) LayoutInflater.from(getContext()).inflate(R.layout.adscend_offers_list_item, null);
        }

        offerView.setModel(getItem(position));

        // A new listener is set on every bind; otherwise a recycled row would open the offer of
        // the row it showed earlier.
        offerView.offerButton.setOnClickListener(new OfferClickListener(this, position));

        // Reaching the last row triggers loading the next page
        if (position == OffersActivity.getOffers().size() - 1) {
            // With 20 offers in the static list, drawing row 19 calls loadMoreOffers, but only
            // while hasMoreOffers is true.
            if (OffersActivity.hasMoreOffers(activity)) {
                OffersActivity.loadMoreOffers(activity);
            }
        }

        return offerView;
    }
}
