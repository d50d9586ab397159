/*
 * Runs a yes/no stress questionnaire for one date. Questions come from cursor loader 452 over the
 * stress quiz table and are kept by id in the questions map; row taps flip a question's checked
 * state there, and the adapter reads it back through isAnswered. Analyse counts checked questions,
 * saves the count as the STRESS_ID feature for the date, requests a monitor params sync, unchecks
 * everything and shows a percentage result dialog whose dismissal navigates back. On stop the
 * checked states are written to the table in the background. Loader 453 runs the FeatureLoader for
 * STRESS_ID, whose result is ignored.
 */
package com.belvevia.fragment.stress;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevia.adapter.StressQuestionAdapter;
import com.belvevia.database.FeatureLoader;
import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.database.schema.StressQuizSchema;
import com.belvevia.dialog.MessageDialog;
import com.belvevia.enums.FeatureType;
import com.belvevia.fragment.TopBarFragment;
import com.belvevia.model.MonitorMeFeatures;
import com.belvevia.model.StressQuestion;
import com.belvevia.sync.SyncAdapter;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.resources.AppStrings;
import com.belvevia.v2.ui.base.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rw.babyl.R;

public class StressQuizFragment extends TopBarFragment implements StressQuestionAdapter.OnQuestionCheckedListener {

	public static final String TAG = StressQuizFragment.class.getSimpleName();

	/**
	 * Read from the arguments in onActivityCreated; saveScore stores the score under this date.
	 */
	private long dateMillis;
	private ListView listView;
	private StressQuestionAdapter quizAdapter;
	/**
	 * Keyed by question id; filled by collectQuestions, changed by row clicks and clearChecks, and
	 * read by countChecked, isAnswered and saveQuestionStates.
	 */
	private Map<Integer, StressQuestion> questions = new HashMap<>();

	/**
	 * {@link View.OnClickListener} callback when 'Analyse' button is clicked
	 */
	private View.OnClickListener analyseClickListener = new View.OnClickListener() {
		@Override public void onClick(View v) {
			showProgress(true);
			// The score must be counted before clearChecks runs, or it would always be 0; clearing
			// first also means the onStop save after the dialog writes every question as
			// unchecked.
			int score = countChecked();
			saveScore(score);
			clearChecks();
			showResultDialog(score);
		}
	};

	/**
	 * Dismiss listener callback when results dialog is dismissed
	 */
	private final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
		@Override public void onDismiss(DialogInterface dialog) {
			// The dialog can be dismissed after the fragment has left its activity, so back is
			// only pressed while it is still added.
			if (getActivity() != null && isAdded()) {
				getActivity().onBackPressed();
			}
		}
	};

	/**
	 * Create new instance of stress quiz fragment
	 *
	 * @param dateInMillis time in millis for which to add data
	 * @return fragment
	 */
	public static StressQuizFragment newInstance(long dateInMillis) {
		Bundle args = new Bundle();
		args.putLong("EXTRA_DATE_IN_MILLIS", dateInMillis);
		StressQuizFragment fragment = new StressQuizFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_stress_quiz, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read before the loaders start, so later callbacks see the date.
		dateMillis = getArguments().getLong("EXTRA_DATE_IN_MILLIS");
		getLoaderManager().initLoader(453,
				null,
				new StressQuizFeatureSync());
		getLoaderManager().initLoader(452,
				null,
				loaderCallbacks);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		String title = AppStrings.getString3(R.string.mm_input_stress_title);
		setTitle(title);
		listView = (ListView) view.findViewById(android.R.id.list);
		listView.setOnItemClickListener(itemClickListener);
		Button analyseButton = (Button) view.findViewById(R.id.btn_stress_analyse);
		analyseButton.setOnClickListener(analyseClickListener);
		setupTopBar();
	}

	@Override protected void onBackRequested() {
		showProgress(true);
		super.onBackRequested();
	}

	@Override public void onStop() {
		// save question states when user press 'Up' button or
		// any other device button that leads to dismissing the fragment
		saveQuestionStates();
		super.onStop();
	}

	/*************************************************************
	 *                  StressQuestionAdapter
	 *************************************************************/

	@Override
	public boolean isAnswered(int questionId) {
		// An id not loaded from the cursor counts as unanswered.
		if (questions.containsKey(questionId)) {
			return questions.get(questionId).getIsChecked();
		}
		return false;
	}

	/**
	 * Saves the score to the local database and requests a sync of the monitor parameters
	 */
	private void saveScore(int score) {
		// A single-entry map keyed by the stress feature id; a score of 7 checked questions is
		// stored as the string "7".
		Map<String, MonitorMeFeatures.Feature> scores = new HashMap<>();
		MonitorMeFeatures.Feature stressScore = new MonitorMeFeatures.Feature(
				FeatureType.STRESS_ID.getFeatureId(),
				String.valueOf(score),
				dateMillis
		);
		scores.put(FeatureType.STRESS_ID.getFeatureId(), stressScore);
		MonitorMeDatabase.getInstance().saveFeatures(scores, getActivity().getContentResolver());
		// Requests the monitor params sync with action 201 so the saved score can be sent.
		SyncAdapter.requestSync("SYNC_MONITOR_ME_PARAMS", 201);
	}

	/**
	 * Persists the states of StressQuestion objects to the database.
	 */
	private void saveQuestionStates() {
		// Runs off the main thread and uses the application-wide content resolver, so the write
		// does not depend on the fragment still being attached.
		new AsyncTask<Void, Void, Void>() {
			@Override protected Void doInBackground(Void... params) {
				List<ContentProviderOperation> operations = new ArrayList<>();
				for (Map.Entry<Integer, StressQuestion> questionEntry : questions.entrySet()) {
					operations.add(buildUpdate(questionEntry).build());
				}
				MonitorMeDatabase.applyBatch(App.getInstance().getContentResolver(), operations);
				return null;
			}
		}.execute();
	}

	/**
	 * Creates {@link ContentProviderOperation} for a single stress question
	 *
	 * @param questionEntry one stress question entry
	 * @return operation builder
	 */
	private ContentProviderOperation.Builder buildUpdate(Map.Entry<Integer, StressQuestion> questionEntry) {
		ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(StressQuizSchema.CONTENT_URI);
		boolean isChecked = questionEntry.getValue().getIsChecked();
		// Matches the question's row only when its stored value differs or is NULL, so unchanged
		// rows are not rewritten; for question 5 checked the arguments are "5" and "true", and a
		// row holding "false" or NULL becomes "true".
		String where = StressQuizSchema.Columns.ID + " =? AND (" + StressQuizSchema.Columns.CHECKED + " != ? OR " + StressQuizSchema.Columns.CHECKED + " IS NULL )";
		String isCheckedString = String.valueOf(isChecked);
		builder.withSelection(where, new String[]{
				String.valueOf(questionEntry.getValue().getId()),
				isCheckedString
		});
		builder.withValue(StressQuizSchema.Columns.CHECKED.getName(), isCheckedString);
		return builder;
	}

	/**
	 * Unchecks all checked questions
	 */
	private void clearChecks() {
		for (Map.Entry<Integer, StressQuestion> questionEntry : questions.entrySet()) {
			StressQuestion stressQuestion = questionEntry.getValue();
			if (stressQuestion.getIsChecked()) {
				// The state is set through its string form, the same "true"/"false" text that is
				// stored in the CHECKED column.
				stressQuestion.setIsChecked(String.valueOf(false));
			}
		}
	}

	/**
	 * Counts the checked questions
	 */
	private int countChecked() {
		int score = 0;
		for (Map.Entry<Integer, StressQuestion> questionEntry : questions.entrySet()) {
			boolean isChecked = questionEntry.getValue().getIsChecked();
			// Each checked question adds one point, so the score ranges from 0 to the number of
			// loaded questions.
			score = isChecked ? (score + 1) : score;
		}
		return score;
	}

	/**
	 * Shows dialog with the assess result
	 *
	 * @param score the calculated score
	 */
	private void showResultDialog(int score) {
		// The total is the number of loaded questions, so 6 checked out of 20 gives 30 percent.
		StressScoreCalculator scoreCalculator = new StressScoreCalculator(score, questions.size());
		MessageDialog resultDialog = MessageDialog.newInstance(scoreCalculator.getResultText());
		resultDialog.setDismissListener(dismissListener);
		resultDialog.show(getFragmentManager(), MessageDialog.TAG);
	}

	/*************************************************************
	 *                     Loader Callbacks
	 *************************************************************/

	/**
	 * {@link LoaderManager.LoaderCallbacks} for loading quiz questions from database
	 */
	private final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
		@Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			return new CursorLoader(
					getActivity(),
					StressQuizSchema.CONTENT_URI,
					StressQuizSchema.Query.PROJECTION,
					null, null, null);
		}

		@Override public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			bindCursor(loader, data);
		}

		@Override public void onLoaderReset(Loader<Cursor> loader) {

		}

		public void bindCursor(Loader<Cursor> loader, Cursor data) {
			// The first load creates the adapter with this fragment as its listener; later loads
			// only swap the cursor, keeping the same adapter on the list.
			if (quizAdapter == null) {
				quizAdapter = new StressQuestionAdapter(getActivity(), StressQuizFragment.this, data);
				listView.setAdapter(quizAdapter);
			}
			else {
				quizAdapter.swapCursor(data);
			}
			TextView emptyText = (TextView) getView().findViewById(android.R.id.empty);
			// With no rows the not-available text is shown and nothing is collected, so the
			// questions map keeps whatever it held before.
			if (data.moveToFirst()) {
				emptyText.setVisibility(View.GONE);
				collectQuestions(data);
			}
			else {
				emptyText.setVisibility(View.VISIBLE);
				emptyText.setText(R.string.mm_input_stress_not_available);
			}
		}

		/**
		 * Stores the questions of the cursor in {@link #questions} so that their
		 * {@link StressQuestion#getIsChecked()} state can be kept.
		 *
		 * @param data the query containing the questions
		 */
		private void collectQuestions(Cursor data) {
			// Moves back to the first row and walks every row to the end.
			if (data.moveToFirst()) {
				while (!data.isAfterLast()) {
					StressQuestion stressQuestion = new StressQuestion();
					stressQuestion.createFromCursor(data);
					// A reload replaces any existing entry with the state just read from the
					// database.
					questions.put(stressQuestion.getId(), stressQuestion);
					data.moveToNext();
				}
			}
		}
	};

	/*************************************************************
	 *                     Synchronization
	 *************************************************************/

	/**
	 * {@link FeatureLoader} for the stress feature
	 */
	private class StressQuizFeatureSync extends FeatureLoader {

		@Override public Context getContext() {
			// The loader runs against the hosting activity.
			return StressQuizFragment.this.getActivity();
		}

		@Override public List<FeatureType> getFeatureTypes() {
			List<FeatureType> list = new LinkedList<>();
			list.add(FeatureType.STRESS_ID);
			return list;
		}

		@Override
		public void onFeaturesLoaded(Map<String, MonitorMeFeatures.Feature> featuresMap) {
			// nothing to do
		}
	}

	/**
	 * {@link AdapterView.OnItemClickListener} for the list that toggles the checked state of a question
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
			// The new state is the opposite of what the row's checkbox currently shows, and the
			// checkbox is updated at once.
			boolean isChecked = !checkBox.isChecked();
			checkBox.setChecked(isChecked);
			int questionId = (int) id;
			// the id is long. StressQuestion id is an integer, so we have to cast it
			if (questions.containsKey(questionId)) {
				StressQuestion stressQuestion = questions.get(questionId);
				stressQuestion.setIsChecked(String.valueOf(isChecked));
				questions.put(questionId, stressQuestion);
			}
			else {
				// Ids missing from the map only get a debug log; the checkbox has already been
				// toggled.
				AppLogger.logDebug(TAG, "Unknown id =" + String.valueOf(id));
			}
		}
	};
}
