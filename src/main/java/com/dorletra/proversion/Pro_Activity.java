/*
 * Builds an expandable category adapter from three categories that share two child items, after
 * inflating the screen's layout in onCreate. The adapter is then handed the instance-state bundle
 * whenever the activity saves or restores state, so its own state is kept when the activity is
 * recreated.
 */
package com.dorletra.proversion;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.cash.champ.R;

import java.util.Arrays;

import unnamed.ChildItem;
import unnamed.ExpandableCategory;
import unnamed.ExpandableCategoryAdapter;

public class Pro_Activity extends AppCompatActivity {
    /**
     * Created in onCreate, which the framework runs before either state callback, so the save and
     * restore hooks can use it directly.
     */
    private ExpandableCategoryAdapter stateHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_champ_pro);

        ChildItem taco0 = new ChildItem("Opinion", " ");
        ChildItem taco11 = new ChildItem("Offer Wall", "");

        // The same two ChildItem objects are reused across categories: the first appears under two
        // of them, the second under all three.
        stateHelper = new ExpandableCategoryAdapter(Arrays.asList(
                new ExpandableCategory("taco", Arrays.asList(taco0, taco11)),
                new ExpandableCategory("quesadilla", Arrays.asList(taco11)),
                new ExpandableCategory("burger", Arrays.asList(taco0, taco11))
        ));

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateHelper.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        stateHelper.onRestoreInstanceState(savedInstanceState);
    }


}
