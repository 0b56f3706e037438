/*
 * Shows FAQ rows, each pairing a question with the answer at the same position in a second list.
 * The questions list alone sets the row count and the getItem value. The answers list must be at
 * least as long, or getView throws IndexOutOfBoundsException. Rows are reused through convertView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cash.champ.R;

import java.util.ArrayList;
import java.util.List;

public class ServerFaqListAdapter extends ArrayAdapter {

    private static LayoutInflater inflater = null;
    private List<String> questions = new ArrayList<String>();
    private List<String> answers = new ArrayList<String>();
    TextView questionView;
    TextView answerView;

    @Override
    public Object getItem(int position) {
        return getQuestion(position);
    }

    public ServerFaqListAdapter(Context context, int textViewResourceId,
                           List<String> objects, List<String> infoObjects) {
        super(context, textViewResourceId, objects);
        // Static and shared by every instance; each constructor replaces it with the inflater from
        // its own context.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        questions = objects;
        answers = infoObjects;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    public String getQuestion(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.faq_list_view, null);
        // These fields are reassigned on every getView and point at the last bound row.
        questionView = (TextView) vi.findViewById(R.id.custom_list_question);

        answerView = (TextView) vi.findViewById(R.id.custom_ques_ans);

        questionView.setText((String) this.questions.get(position));
        answerView.setText((String) this.answers.get(position));

        return vi;
    }

}
