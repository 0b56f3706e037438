package unnamed;

import android.os.Bundle;

import java.util.List;

/**
 * Keeps which categories of a list are expanded, and saves and restores that across a
 * configuration change.
 */
public class ExpandableCategoryAdapter {
    private static final String EXPANDED = "expandable_category_expanded";
    private final List<ExpandableCategory> categories;
    private boolean[] expanded;

    public ExpandableCategoryAdapter(List<ExpandableCategory> categories) {
        this.categories = categories;
        this.expanded = new boolean[categories.size()];
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBooleanArray(EXPANDED, expanded);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        boolean[] saved = savedInstanceState.getBooleanArray(EXPANDED);
        if (saved != null && saved.length == categories.size()) {
            expanded = saved;
        }
    }
}
