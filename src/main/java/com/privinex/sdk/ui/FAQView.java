/*
 * LinearLayout for a FAQ row that looks up its question and answer children by id on each call, so
 * the row must be inflated before setContent, collapse or toggle run.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.R;

/**
 * One FAQ row (root of adscend_list_item_faq): the question, and its answer shown or hidden.
 */
public class FAQView extends LinearLayout {
    /**
     * The (Context, AttributeSet) constructor lets the view be inflated from XML.
     */
    public FAQView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String question, String answer) {
        ((TextView) findViewById(R.id.adscend_faq_question)).setText(question);
        ((TextView) findViewById(R.id.adscend_faq_answer)).setText(answer);
    }

    public void collapse() {
        findViewById(R.id.adscend_faq_answer).setVisibility(GONE);
    }

    public void toggle() {
        TextView answer = (TextView) findViewById(R.id.adscend_faq_answer);
        // VISIBLE becomes GONE, and any other state, GONE or INVISIBLE, becomes VISIBLE.
        answer.setVisibility(answer.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
