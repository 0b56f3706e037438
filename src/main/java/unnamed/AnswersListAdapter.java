/*
 * Adapts the item list held by AnswersListActivity for a ListView. String items are drawn as
 * disabled section headers and all other items as selectable answer rows. The activity's list and
 * selected index are read on every call, so changes appear once the list is told its data changed.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privinex.sdk.ui.AnswersListActivity;
import com.privinex.sdk.ui.OptionSectionView;
import com.privinex.sdk.ui.OptionView;

public class AnswersListAdapter extends BaseAdapter {
    private final AnswersListActivity activity;

    public AnswersListAdapter(AnswersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return AnswersListActivity.getItems(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return AnswersListActivity.getItems(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the ListView recycle headers and answer rows separately, which keeps
        // the casts of convertView in getView matching the row type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A list of ["Age", a1, a2] gives types 1, 0, 0: the String is a header and the others are
        // answers.
        return AnswersListActivity.getItems(activity).get(position) instanceof String ? 1 : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows report disabled, so they cannot be clicked or selected.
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

            // Both branches set the state, because a recycled view may still carry the selection
            // of the row it showed before.
            if (position == AnswersListActivity.getSelectedIndex(activity))
                optionView.setSelected(true);
            else
                optionView.setSelected(false);

            // Only the final row of the whole list drops its divider.
            if(position == getCount()-1)
                optionView.hideDivider();
            else
                optionView.showDivider();

            return optionView;
        }
        else {
            OptionSectionView optionSectionView = (OptionSectionView) convertView;

            if (optionSectionView == null) {
                optionSectionView = (OptionSectionView) LayoutInflater.from(activity).inflate(R.layout.adscend_options_list_section, null);
            }

            optionSectionView.setModel((String) getItem(position));
            optionSectionView.hideDivider();
            return optionSectionView;
        }
    }
}
