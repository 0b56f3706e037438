/*
 * Handles the result of a category fetch for the filters screen. On success the list is cached in
 * a static field on OffersActivity and shown with the given category; on failure a connection
 * error is shown.
 */
package unnamed;

import android.util.Log;

import com.privinex.sdk.rest.model.Category;
import com.privinex.sdk.ui.FiltersActivity;
import com.privinex.sdk.ui.OffersActivity;

import java.util.List;

public class CategoriesFetchCallback implements RequestCallback {
    private final FiltersActivity activity;
    private final Category category;

    public CategoriesFetchCallback(FiltersActivity activity, Category category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public void onSuccess(int status, Object result) {
        // The cast checks only that the result is a List; the element types are not checked here.
        OffersActivity.categories = (List<Category>) result;
        FiltersActivity.showCategories(activity, OffersActivity.categories, category);
    }

    @Override
    public void onFailure(int status, Object result) {
        Log.d(FiltersActivity.getTag(activity), "Failed fetchCategories ");
        FiltersActivity.showConnectionError(activity);
    }
}
