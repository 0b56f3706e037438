/*
 * Supplies FAQ rows from two parallel string-array resources, pairing question i with answer i.
 * The row count comes from the questions array, so the answers array needs at least as many
 * entries.
 */
package unnamed;

import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privinex.sdk.ui.FAQView;
import com.privinex.sdk.ui.profile.FaqFragment;

public class FaqListAdapter extends BaseAdapter {
    private TypedArray questions;
    private TypedArray answers;
    private final FaqFragment owner;

    public FaqListAdapter(FaqFragment owner) {
        this.owner = owner;
        questions = owner.getResources().obtainTypedArray(R.array.support_questions);
        answers = owner.getResources().obtainTypedArray(R.array.support_answers);
    }

    @Override
    public int getCount() {
        return questions.length();
    }

    @Override
    public Object getItem(int position) {
        // The item is just its position, since rows are looked up by index in the two arrays.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FAQView faqView = (FAQView) convertView;

        if (null == faqView) {
            faqView = (FAQView) LayoutInflater.from(owner.getActivity()).inflate(R.layout.adscend_list_item_faq, null);
        }

        faqView.setContent(questions.getString(position), answers.getString(position));
        // Collapsing on every bind keeps a recycled row from staying expanded when it shows a
        // different question.
        faqView.collapse();

        return faqView;
    }
}
