/*
 * Wraps a tracked view: its visibility, an optional View and a parent adapter.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.view.View;

public interface ActiveViewAdapter {
    boolean isViewVisible();

    @Nullable
    View getView();

    ActiveViewAdapter getParent();
}
