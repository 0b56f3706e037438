/*
 * Records a filter choice. Any click shows the apply button, stores the position as the first- or
 * second-section selection, and refreshes the list so the highlights redraw.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.privinex.sdk.ui.FiltersActivity;

public class FiltersItemClickListener implements AdapterView.OnItemClickListener {
    private final FiltersActivity activity;

    public FiltersItemClickListener(FiltersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FiltersActivity.getApplyButton(activity).setVisibility(View.VISIBLE);
        // If the second section starts at 5, a tap on row 3 sets the first selection and a tap on
        // row 7 sets the second.
        if (position < FiltersActivity.getSecondSectionIndex(activity))
            FiltersActivity.setFirstSelection(activity, position);
        else
            FiltersActivity.setSecondSelection(activity, position);
        FiltersActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
