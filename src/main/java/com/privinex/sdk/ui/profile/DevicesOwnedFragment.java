/*
 * Presents a multi-select question: each checkbox in a layout group is labelled from a string
 * array and pre-ticked from ProfileStore. onCreate must run first because it fills answers, which
 * onCreateView reads by checkbox position. The continue button is enabled only while at least one
 * box is ticked, both when the view is built and whenever updateContinueButton is called.
 * getCheckboxGroup exposes the group to code outside the class.
 */
package com.privinex.sdk.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.DevicesCheckListener;
import unnamed.DevicesContinueClick;
import unnamed.DevicesPreviousClick;
import unnamed.ProfileStore;
import unnamed.R;

public class DevicesOwnedFragment extends ProfileQuestionFragment {
    private ViewGroup checkboxGroup;
    private Button continueButton;

    /**
     * Static accessor so other classes can reach the checkbox group; it returns null until
     * onCreateView has assigned it.
     */
    public static ViewGroup getCheckboxGroup(DevicesOwnedFragment instance) {
        return instance.checkboxGroup;
    }

    /**
     * Resets the button to disabled, then enables it if any child is checked. For example, with
     * three boxes and only the second ticked, the loop enables it at i = 1. Every child of the
     * group is cast to CheckBox.
     */
    public void updateContinueButton() {
        this.continueButton.setEnabled(false);
        for (int i = 0; i < this.checkboxGroup.getChildCount(); i++) {
            if (((CheckBox) this.checkboxGroup.getChildAt(i)).isChecked()) {
                this.continueButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.questionIndex = getArguments().getInt("index");
            this.answers = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.survey_profile_devices)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.adscend_fragment_device_you_own, container, false);
        TextView questionNoView = (TextView) rootView.findViewById(R.id.adscend_fragment_devices_you_own_questionno);
        // The shown number is one less than the index argument, so an index of 3 is passed to
        // questionFormat as 2.
        questionNoView.setText(String.format(this.questionFormat, this.questionIndex - 1));
        this.continueButton = (Button) rootView.findViewById(R.id.adscend_fragment_devices_you_own_continuebtn);
        this.continueButton.setOnClickListener(new DevicesContinueClick(this));
        ((Button) rootView.findViewById(R.id.adscend_fragment_devices_you_own_previousbtn)).setOnClickListener(new DevicesPreviousClick(this));
        this.checkboxGroup = (ViewGroup) rootView.findViewById(R.id.adscend_fragment_devices_you_own_checkbox_group);
        DevicesCheckListener checkListener = new DevicesCheckListener(this);
        // The button starts disabled and is enabled inside the loop for each box restored as
        // owned, matching what updateContinueButton computes later.
        this.continueButton.setEnabled(false);
        // answers.get(i) needs the string array to hold at least as many entries as the group has
        // children, otherwise it throws IndexOutOfBoundsException.
        for (int i = 0; i < this.checkboxGroup.getChildCount(); i++) {
            View checkbox = this.checkboxGroup.getChildAt(i);
            ((CheckBox) checkbox).setText(this.answers.get(i));
            checkbox.setOnClickListener(checkListener);
            // A device counts as owned when its slot holds its own index
            if (ProfileStore.getInstance().devicesOwnIndex[i] == i) {
                ((CheckBox) checkbox).setChecked(true);
                this.continueButton.setEnabled(true);
            } else {
                ((CheckBox) checkbox).setChecked(false);
            }
        }
        return rootView;
    }
}
