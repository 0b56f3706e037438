/*
 * Sends the collected profile answers to the server. Building the view starts a submission at
 * once. submitAnswers sets the loading flag, shows the progress bar, hides the retry button,
 * failure text and error image, then calls submitProfile with the stored account id, profile key
 * and user id. AnswersCallback and RetryClickListener use the static helpers to change the flag,
 * update the views and submit again. If the fragment stops while loading is still true, the host
 * activity is finished.
 */
package com.privinex.sdk.ui.profile;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.AnswersCallback;
import unnamed.RetryClickListener;
import unnamed.ProfileStore;
import unnamed.R;

public class ProcessAnswersFragment extends ProfileQuestionFragment {
	private Button retryButton;
	private TextView failedText;
	private ProgressBar progressBar;
	private ImageView errorImage;

	/**
	 * True from the start of a submission until a helper clears it; onStop reads it to decide
	 * whether to finish the activity.
	 */
	private boolean loading;

	public ProcessAnswersFragment() {
		// Required empty public constructor
	}

	public static Button getRetryButton(ProcessAnswersFragment fragment) {
		return fragment.retryButton;
	}

	/**
	 * Uses the views assigned in onCreateView, so it must not run before them.
	 */
	private void submitAnswers() {
		loading = true;
		progressBar.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.INVISIBLE);
		failedText.setVisibility(View.INVISIBLE);
		errorImage.setVisibility(View.INVISIBLE);
		ProfileStore.getApiClient().submitProfile(getContext(), ProfileStore.accountId, ProfileStore.profileKey, ProfileStore.userId, new AnswersCallback(this));
	}

	/**
	 * Returns the value passed in, not the previous one.
	 */
	public static boolean setLoading(ProcessAnswersFragment fragment, boolean loading) {
		fragment.loading = loading;
		return loading;
	}

	public static void submitAnswers(ProcessAnswersFragment fragment) {
		fragment.submitAnswers();
	}

	public static TextView getFailedText(ProcessAnswersFragment fragment) {
		return fragment.failedText;
	}

	public static ProgressBar getProgressBar(ProcessAnswersFragment fragment) {
		return fragment.progressBar;
	}

	public static ImageView getErrorImage(ProcessAnswersFragment fragment) {
		return fragment.errorImage;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			questionIndex = getArguments().getInt("index");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.adscend_fragment_process_answers, container, false);
		progressBar = (ProgressBar) view.findViewById(R.id.adscend_fragment_process_answers_progressbar);
		progressBar.setVisibility(View.VISIBLE);
		errorImage = (ImageView) view.findViewById(R.id.adscend_fragment_process_answers_whoops);
		failedText = (TextView) view.findViewById(R.id.adscend_fragment_process_answers_failed);
		retryButton = (Button) view.findViewById(R.id.adscend_fragment_process_answers_retrybtn);
		retryButton.setOnClickListener(new RetryClickListener(this));
		submitAnswers();
		return view;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stopping while a submission is still in flight closes the whole host activity instead of
		// leaving this screen waiting.
		if (loading) getActivity().finish();
		Log.d(logTag, "ProcessAnswersFragment onStop");
	}
}
