/*
 * Adapts the filters activity's item list into two sections, with String items drawn as disabled
 * headers and other items as option rows. The index where the second section starts splits the
 * rows. Each section keeps its own selected position, which getView highlights.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privinex.sdk.ui.FiltersActivity;
import com.privinex.sdk.ui.OptionSectionView;
import com.privinex.sdk.ui.OptionView;

public class FiltersListAdapter extends BaseAdapter {
    private final FiltersActivity activity;

    public FiltersListAdapter(FiltersActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return FiltersActivity.getItems(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return FiltersActivity.getItems(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A String item becomes type 1, a header; anything else is type 0, an option row.
        return FiltersActivity.getItems(activity).get(position) instanceof String ? 1 : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are disabled, so clicks only reach option rows.
        return getItemViewType(position) != 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            OptionView optionView = (OptionView) convertView;

            if (optionView == null) {
                optionView = (OptionView) LayoutInflater.from(activity).inflate(R.layout.adscend_answers_list_item, null);
            }

            optionView.setModel(getItem(position));

            // The comparisons are strict, so the row at the second section index itself matches
            // neither test. With the index at 5, row 2 is highlighted when it equals the first
            // selection, and row 7 when it equals the second.
            if ((position < FiltersActivity.getSecondSectionIndex(activity) && position == FiltersActivity.getFirstSelection(activity)) ||
                    (position > FiltersActivity.getSecondSectionIndex(activity) && position == FiltersActivity.getSecondSelection(activity)))
                optionView.setSelected(true);
            else
                optionView.setSelected(false);

            // The last row before the second section drops its divider: row 4 when the index is 5.
            if (position == FiltersActivity.getSecondSectionIndex(activity) - 1)
                optionView.hideDivider();
            else
                optionView.showDivider();

            return optionView;
        } else {
            OptionSectionView optionSectionView = (OptionSectionView) convertView;

            if (optionSectionView == null) {
                optionSectionView = (OptionSectionView) LayoutInflater.from(activity).inflate(R.layout.adscend_options_list_section, null);
            }

            optionSectionView.setModel((String) getItem(position));

            // The header at position 0 gets no divider, and any later header shows one.
            if (position == 0)
                optionSectionView.hideDivider();
            else
                optionSectionView.showDivider();
            return optionSectionView;
        }
    }
}
