package com.privinex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.R;

/**
 * A section header of an option list (root of adscend_options_list_section), with a divider
 * under it.
 */
public class OptionSectionView extends LinearLayout {
    public OptionSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModel(String title) {
        ((TextView) findViewById(R.id.adscend_option_section_text)).setText(title);
    }

    public void hideDivider() {
        findViewById(R.id.adscend_option_section_divider).setVisibility(GONE);
    }

    public void showDivider() {
        findViewById(R.id.adscend_option_section_divider).setVisibility(VISIBLE);
    }
}
