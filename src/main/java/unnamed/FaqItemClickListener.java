/*
 * Expands or collapses a tapped FAQ row by calling toggle on it. The clicked view is cast to
 * FAQView, the type FaqListAdapter returns for its rows.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.privinex.sdk.ui.FAQView;
import com.privinex.sdk.ui.profile.FaqFragment;

public class FaqItemClickListener implements AdapterView.OnItemClickListener {
    private final FaqFragment target;

    public FaqItemClickListener(FaqFragment target) {
        this.target = target;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((FAQView) view).toggle();
    }
}
