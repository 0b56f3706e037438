package com.privinex.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnswersListAdapter;
import unnamed.R;

/**
 * The answer picker of the profile questions: lists the answers of "data_source" under the
 * "question" title, marks "selected_answer", and returns the tapped answer's index as
 * "selected_answer" with RESULT_OK (back gives RESULT_CANCELED).
 */
public class AnswersListActivity extends Activity implements AdapterView.OnItemClickListener {
    private final List<Object> items = new ArrayList<>();
    private int selectedIndex = -1;

    /**
     * An answer row. AnswersListAdapter takes String items for section headers, so answers are
     * wrapped.
     */
    static class Answer {
        final String text;

        Answer(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public static List<Object> getItems(AnswersListActivity activity) {
        return activity.items;
    }

    public static int getSelectedIndex(AnswersListActivity activity) {
        return activity.selectedIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<String> answers = intent.getStringArrayListExtra("data_source");
        if (answers != null) {
            for (String answer : answers) {
                items.add(new Answer(answer));
            }
        }
        selectedIndex = intent.getIntExtra("selected_answer", -1);
        setContentView(R.layout.adscend_activity_answers_list);
        ((TextView) findViewById(R.id.adscend_answers_question)).setText(intent.getStringExtra("question"));
        ListView listView = (ListView) findViewById(R.id.adscend_answers_list);
        listView.setAdapter(new AnswersListAdapter(this));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra("selected_answer", position));
        finish();
    }
}
