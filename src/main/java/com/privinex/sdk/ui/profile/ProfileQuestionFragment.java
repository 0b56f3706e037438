/*
 * Base class for the profile question screens. It holds the fields the subclasses share: question
 * number, format text, log tag, answers, question text and position. It requires the host activity
 * to implement ProfileQuestionsListener and keeps that activity as listener while attached.
 */
package com.privinex.sdk.ui.profile;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.List;

import unnamed.LogTagUtil;
import unnamed.ProfileQuestionsListener;

/**
 * A simple {@link Fragment} subclass.
 */
public class ProfileQuestionFragment extends Fragment {
	public int questionIndex;
	/**
	 * Subclasses fill %d with questionIndex - 1; the total of 17 is fixed here.
	 */
	protected String questionFormat = "Question %d of 17";
	/**
	 * getClass() runs on the actual subclass, so each screen logs under its own name.
	 */
	protected final String logTag = LogTagUtil.makeTag(getClass().getSimpleName());
	public List<String> answers;
	public String question;
	/**
	 * Set by subclass constructors before onCreate uses it to pick the question text.
	 */
	protected int questionPosition;
	public ProfileQuestionsListener listener;

	public ProfileQuestionFragment() {
		// Required empty public constructor
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Attaching to a host that does not implement the interface throws at once, so listener is
		// non-null between onAttach and onDetach.
		if (context instanceof ProfileQuestionsListener) {
			listener = (ProfileQuestionsListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement ProfileQuestionsInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the fragment holds no reference to the activity once detached.
		listener = null;
	}
}
