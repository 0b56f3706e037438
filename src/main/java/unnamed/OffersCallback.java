package unnamed;

import com.privinex.sdk.ui.profile.OfferHistoryFragment;

/**
 * The callback of the offer history request the history screen sends through the offer wall's client.
 */
public class OffersCallback {
    public OffersCallback(OfferHistoryFragment fragment) {
    }
}
