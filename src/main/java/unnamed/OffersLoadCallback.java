/*
 * Handles each page of offers for OffersActivity. New offers are appended to the shared static
 * list and the adapter is refreshed, while a 204 status marks the end of paging. Both outcomes and
 * failure clear the loading flag and hide the loading view.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.privinex.sdk.rest.model.Offer;
import com.privinex.sdk.ui.OffersActivity;

import java.util.List;

public class OffersLoadCallback implements RequestCallback {
    private final OffersActivity activity;

    public OffersLoadCallback(OffersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int status, Object response) {
        // 204 means there are no more offers to load
        if (status == 204) {
            OffersActivity.setHasMoreOffers(activity, false);
            OffersActivity.setLoading(activity, false);
            OffersActivity.getLoadingView(activity).setVisibility(View.INVISIBLE);
            Log.d(OffersActivity.getTag(activity), "204 Received, Offers Complete");
        } else {
            OffersActivity.setHasMoreOffers(activity, true);
            // The response is cast without an element check and appended to the existing offers.
            OffersActivity.getOffers().addAll((List<Offer>) response);
            OffersActivity.getAdapter(activity).notifyDataSetChanged();
            OffersActivity.setLoading(activity, false);
            OffersActivity.getLoadingView(activity).setVisibility(View.INVISIBLE);

            // The empty view appears only when the whole list is still empty after appending, such
            // as a first page that returns no offers.
            if (OffersActivity.getOffers().size() == 0) {
                OffersActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
            } else {
                OffersActivity.getEmptyView(activity).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onFailure(int status, Object response) {
        Log.d(OffersActivity.getTag(activity), "loadMoreOffers onFailure()");
        OffersActivity.setLoading(activity, false);
        OffersActivity.getLoadingView(activity).setVisibility(View.INVISIBLE);
        // On failure the has-more-offers flag keeps its previous value.
        OffersActivity.showConnectionError(activity);
    }
}
