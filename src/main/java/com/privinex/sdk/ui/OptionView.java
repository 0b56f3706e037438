package com.privinex.sdk.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.R;

/**
 * A selectable row of the answer picker (root of adscend_answers_list_item): the option's text,
 * bold while selected, and a divider under it.
 */
public class OptionView extends LinearLayout {
    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModel(Object model) {
        ((TextView) findViewById(R.id.adscend_option_text)).setText(String.valueOf(model));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        ((TextView) findViewById(R.id.adscend_option_text)).setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void hideDivider() {
        findViewById(R.id.adscend_option_divider).setVisibility(GONE);
    }

    public void showDivider() {
        findViewById(R.id.adscend_option_divider).setVisibility(VISIBLE);
    }
}
