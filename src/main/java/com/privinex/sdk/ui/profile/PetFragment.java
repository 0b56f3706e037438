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

import unnamed.LeftPetBoxListener;
import unnamed.PetContinueListener;
import unnamed.PetPreviousListener;
import unnamed.ProfileStore;
import unnamed.R;
import unnamed.RightPetBoxListener;

/**
 * Prompts the user one to many types of pets.
 */
public class PetFragment extends ProfileQuestionFragment {
    private Button continueButton;
    private ViewGroup leftBoxes, rightBoxes;

    public PetFragment() {
        // Reads the eighth entry of "questions_list" in onCreate.
        questionPosition = 7;
    }

    // Accessors used by the listener classes.
    public static ViewGroup getLeftBoxes(PetFragment fragment) {
        return fragment.leftBoxes;
    }

    public static ViewGroup getRightBoxes(PetFragment fragment) {
        return fragment.rightBoxes;
    }

    /**
     * Recomputed from the checkboxes in both columns rather than from the profile: Continue is
     * enabled only if at least one box is checked.
     */
    public void updateContinueState() {
        // The user has to select one or more pets, disable the continue button if no checkboxes are selected.
        continueButton.setEnabled(false);
        for (int i = 0; i < leftBoxes.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox)leftBoxes.getChildAt(i);
            if (checkBox.isChecked())
                continueButton.setEnabled(true);
        }
        for (int i = 0; i < rightBoxes.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox)rightBoxes.getChildAt(i);
            if (checkBox.isChecked())
                continueButton.setEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
            String[] answersArray = getResources().getStringArray(R.array.survey_profile_pets_answers);
            answers = new ArrayList<>(Arrays.asList(answersArray));
            question = getArguments().getStringArrayList("questions_list").get(questionPosition);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.adscend_fragment_what_pet, container, false);

        TextView questionNoText = (TextView)view.findViewById(R.id.adscend_fragment_what_pet_questionno);
        questionNoText.setText(String.format(questionFormat, questionIndex - 1));

        continueButton = (Button)view.findViewById(R.id.adscend_fragment_what_pet_continuebtn);
        continueButton.setOnClickListener(new PetContinueListener(this));

        Button previousButton = (Button)view.findViewById(R.id.adscend_fragment_what_pet_previousbtn);
        previousButton.setOnClickListener(new PetPreviousListener(this));

        final TextView questionText = (TextView)view.findViewById(R.id.adscend_fragment_what_pet_question);
        questionText.setText(question);

        leftBoxes = (ViewGroup)view.findViewById(R.id.adscend_fragment_what_pet_leftboxes);
        rightBoxes = (ViewGroup)view.findViewById(R.id.adscend_fragment_what_pet_rightboxes);

        LeftPetBoxListener leftBoxListener = new LeftPetBoxListener(this);

        // Starts disabled; the loops below enable it if any saved pet is found.
        continueButton.setEnabled(false);

        // Loop through the left checkboxes, set their text and click listeners.
        for (int i = 0; i < leftBoxes.getChildCount(); i++) {
            // Every child must be a CheckBox. Boxes are unchecked explicitly when not saved, so
            // they always mirror the profile.
            CheckBox checkBox = (CheckBox)leftBoxes.getChildAt(i);
            // The left column uses answers and petIndices from 0 up to its child count minus one.
            checkBox.setText(answers.get(i));
            checkBox.setOnClickListener(leftBoxListener);

            // If this answer was already saved for this question, check this checkbox and enable the continue button.
            if (ProfileStore.getProfile().petIndices[i]) {
                checkBox.setChecked(true);
                continueButton.setEnabled(true);
            } else
                checkBox.setChecked(false);
        }

        RightPetBoxListener rightBoxListener = new RightPetBoxListener(this);

        // Loop through the right checkboxes, set their text and click listeners.
        for (int i = 0; i < rightBoxes.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox)rightBoxes.getChildAt(i);
            // The right column continues after the left one: with 4 left boxes, right child 0 uses
            // answer 4 and petIndices[4]. Both arrays need at least as many entries as the two
            // columns together.
            checkBox.setText(answers.get(leftBoxes.getChildCount() + i));
            checkBox.setOnClickListener(rightBoxListener);

            // If this answer was already saved for this question, check this checkbox and enable the continue button.
            if (ProfileStore.getProfile().petIndices[leftBoxes.getChildCount() + i]) {
                checkBox.setChecked(true);
                continueButton.setEnabled(true);
            } else
                checkBox.setChecked(false);
        }

        return view;
    }

}
