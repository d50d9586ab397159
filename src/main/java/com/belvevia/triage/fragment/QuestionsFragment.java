/*
 * Runs a branching symptom questionnaire for one body part and gender, loading questions and their
 * answer options from a content provider and asking a remote service for an outcome after answers
 * are given. Creation resets the shared static answer map and index and starts the question loader
 * for the root questions. Each loaded batch is inserted after the question whose chosen answer is
 * its parent, then the answer loader fetches options for the question at currentIndex. Confirming
 * an option records it, drops questions that followed the previous choice, advances the index and
 * loads the new answer's child questions. When those options arrive, hideProgress posts the
 * answers to the service, which either lets the survey continue or opens an outcome screen; flags
 * set before leaving for the outcome or exit screen decide in onResume whether to step back or
 * reload.
 */
package com.belvevia.triage.fragment;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import rw.babyl.R;
import com.belvevia.triage.database.SurveyAnswerSchema;
import com.belvevia.triage.database.SymptomSchema;
import com.belvevia.triage.gender.Gender;
import com.belvevia.triage.network.AuthJsonRequest;
import com.belvevia.triage.reminder.MixpanelTracker;
import com.belvevia.triage.util.AnalyticsEvent;
import com.belvevia.triage.util.CommonUtils;
import com.belvevia.triage.util.PreferenceStore;
import com.belvevia.triage.util.StringPrefixes;
import com.belvevia.model.BaseModel;
import com.belvevia.triage.model.CheckSurveyList;
import com.belvevia.triage.model.CheckSurveyOutcome;
import com.belvevia.triage.model.SymptomAnswer;
import com.belvevia.triage.model.ViewState;
import com.belvevia.triage.view.AnswerPickerView;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsFragment extends BaseTriageFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, AnswerPickerView.AnswerConfirmedListener {

    /**
     * Question id whose answer recordAnswer keeps out of the answers map; the answer still updates
     * the question item and triggers loading of its children.
     */
    private final int noAnswerId = 999999;
    /**
     * Button label passed to the error screen; showMessage compares incoming messages with it to
     * know when to redisplay the current question.
     */
    private final String tryAgainLabel = "Try Again";
    private int loaderState = 0;
    private static final int LOADER_QUESTIONS = 1011;
    private static final int LOADER_ANSWERS = 1012;

    @BindView(R.id.questions_fragment_question_text)
    TextView mQuestionText;

    /**
     * Set just before the outcome screen is shown, so that onResume steps back one question when
     * the user returns.
     */
    boolean outcomePending;

    private long timeout = 20;

    @BindView(R.id.answer_picker)
    AnswerPickerView mAnswerPicker;

    /**
     * Questions in display order; loaded child batches are spliced in after their parent, and
     * currentIndex points into this list.
     */
    protected List<QuestionItem> questions;

    private CheckSurveyOutcome outcome;

    /**
     * Maps question id to chosen answer id in answering order. Being static, it is shared by every
     * instance; onCreate and onDestroy clear it, and several methods drop entries whose question
     * has left the list.
     */
    public static LinkedHashMap<Integer, Integer> answers = new LinkedHashMap<>();

    private ArrayList<Integer> answerIds = new ArrayList<>();

    /**
     * Index into questions of the question being shown; static like answers and reset to 0 on
     * create and destroy.
     */
    public static int currentIndex = 0;

    /**
     * Answer options for the question at currentIndex, replaced on each answer-loader result.
     */
    private List<CheckSurveyList> checkSurveyLists = new ArrayList<>();

    protected ArrayList<SymptomAnswer> symptomAnswers;

    private Gender gender;

    private int bodyPartId;

    private int parentBodyPartId;
    /**
     * Set by finishFlow before the exit screen opens, so that onResume reloads the current
     * question on return.
     */
    boolean exitPending;
    /**
     * When false, the next answer-loader result sends an outcome request instead of only showing
     * the question. onAnswerConfirmed clears it and hideProgress sets it back, so one confirmed
     * answer leads to at most one request.
     */
    boolean refreshNeeded = true;
    /**
     * Scratch flag shared by the three loops that drop answers whose question is gone; each loop
     * resets it per entry.
     */
    private boolean answerFound;
    private String outcomeUrl;
    private JsonObjectRequest outcomeRequest;
    private String title;

    /**
     * Id of the question last displayed, exposed through getCurrentQuestionId.
     */
    private int currentQuestionId = 0;
    private boolean checkSomeoneElse;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_questions_layout, container, false);
        // Binding fills mQuestionText and mAnswerPicker from the inflated layout; the picker is
        // used right after, so this must come first.
        ButterKnife.bind(this, root);

        listener.setLoading(false);

        mAnswerPicker.setAnswerConfirmedListener(this);
        return root;
    }

    public void startRootQuestion() {
        // Starts the first question load only while the list is still empty; the parent id
        // argument comes from a newly created item, and gender must already be set from the
        // arguments.
        if(questions!=null && questions.isEmpty()) {
            CheckSurveyList item = new CheckSurveyList();
            item.setbodyPartId(bodyPartId);
            item.setGender(gender.code);
            restartAnswerLoader(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mAnswerPicker.setPickerEnabled(true);
        if (outcomePending) {
            outcomePending = false;
            goBackOneQuestion();
        } else {
            if (exitPending) {
                exitPending = false;
                reloadCurrentQuestion();
            }
        }
        outcomePending = false;
        exitPending = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        listener.hideProgress();
    }

    @Override
    public void onDestroy() {
        // Clears the static state so a later instance starts from the first question with no
        // answers.
        super.onDestroy();
        currentIndex = 0;
        answers.clear();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Resets all survey state before the root load; the question list is created empty here so
        // the emptiness check in startRootQuestion passes.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gender = (Gender) getArguments().getSerializable("KEY_GENDER");
            bodyPartId = getArguments().getInt("KEY_BODY_PART_ID");
            title = getArguments().getString("KEY_TITLE");
            parentBodyPartId = getArguments().getInt("PARENT_BODY_PART_ID");
            checkSomeoneElse = getArguments().getBoolean("KEY_CHECK_SOMEONE_ELSE");
        }
        questions = new ArrayList<>();
        currentIndex = 0;
        answerIds.clear();
        answers.clear();
        outcomePending = false;
        startRootQuestion();
    }

    @Override
    public void showContent() {
        // Acts as the back action after logging the event; any question past the first is rewound
        // via goBackOneQuestion.
        MixpanelTracker mixpanelTracker=new MixpanelTracker(getContext(),null);
        mixpanelTracker.trackEvent(AnalyticsEvent.CHECK_BACK_BTN_SELECTED);
        if (currentIndex != 0) {
            goBackOneQuestion();
        } else { //user has reached zeroth question, back-press should lead to check screen
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Nullable
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        switch (id) {
            case LOADER_QUESTIONS:
                loader = createSymptomLoader(args);
                break;
            case LOADER_ANSWERS:
                // Options are filtered by the id of the question at currentIndex, so the index
                // must be valid whenever this loader is restarted; handleLoadedQuestions checks
                // that first.
                String[] answerFilter = new String[]{String.valueOf(questions.get(currentIndex).getId())};
                loader = new CursorLoader(getContext(),
                        SurveyAnswerSchema.CONTENT_URI,
                        SurveyAnswerSchema.Query.PROJECTION,
                        SurveyAnswerSchema.Query.SELECTION,
                        answerFilter,
                        SymptomSchema.SymptomQuery.SORT_ASC);
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        handleLoadResult(loader, data);
    }

    /**
     * Dispatches on loader id: question batches go to loadSymptoms, while answer options replace
     * checkSurveyLists and then hideProgress decides between showing the question and requesting
     * an outcome. A null cursor is ignored.
     */
    public void handleLoadResult(Loader<Cursor> loader, Cursor data) {
        if (data != null)
            switch (loader.getId()) {
                case LOADER_QUESTIONS:
                    loadSymptoms(data);
                    break;
                case LOADER_ANSWERS:
                    checkSurveyLists.clear();
                    if (data != null) {
                        while (data.moveToNext()) {
                            CheckSurveyList item = new CheckSurveyList();
                            item.createFromCursor(data);
                            checkSurveyLists.add(item);
                        }
                        hideProgress();
                    }
                    break;
            }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Nothing to do here
    }

    private CursorLoader createSymptomLoader(Bundle args) {
        // The selection arguments are read in the order gender, parent answer id, body part id,
        // which must match the placeholders of SELECTION_WITH_BODY_PART.
        String[] filterArgs = new String[]{
                args.getString("KEY_GENDER"),
                args.getString("KEY_PARENT_ID"),
                args.getString("KEY_BODY_PART_ID")};

        return new CursorLoader(getContext(),
                SymptomSchema.CONTENT_URI_WITH_CHILDREN_COUNT,
                SymptomSchema.SymptomQuery.PROJECTION,
                SymptomSchema.SymptomQuery.SELECTION_WITH_BODY_PART,
                filterArgs, SymptomSchema.SymptomQuery.SORT_ASC);
    }

    private void loadSymptoms(Cursor data) {
        List<QuestionItem> questionsList = new ArrayList<>();
        while (data.moveToNext()) {
            QuestionItem item = new QuestionItem();
            item.createFromCursor(data);
            questionsList.add(item);
        }
        handleLoadedQuestions(questionsList);
    }

    private void restartAnswerLoader(CheckSurveyList item) {
        // Loads the children of the given item: its id becomes the parent id filter, next to the
        // fragment's gender and body part. restartLoader discards the previous question result, so
        // each call yields a fresh batch.
        final Bundle bundle = new Bundle();
        bundle.putString("KEY_GENDER", String.valueOf(gender.code));
        bundle.putString("KEY_PARENT_ID", String.valueOf(item.getId()));
        bundle.putString("KEY_BODY_PART_ID", String.valueOf(bodyPartId));
        bundle.putInt("PARENT_BODY_PART_ID", parentBodyPartId);
        getActivity().getSupportLoaderManager().restartLoader(LOADER_QUESTIONS, bundle, this);
    }

    /**
     * Child questions go right after the question whose recorded answer is their parent. If that
     * parent is not found, indexOf gives -1 and they are appended at the end. An empty list only
     * moves on to the current index, which is how goBackOneQuestion and reloadCurrentQuestion
     * refresh the screen.
     */
    private void handleLoadedQuestions(@NonNull List<QuestionItem> loadedQuestions) {
        if (loadedQuestions.size() > 0) {
            // The first item's parent answer id stands for the whole batch, since one parent-id
            // query produced it. Example: if the question at index 2 holds that answer, the batch
            // is inserted starting at index 3.
            QuestionItem parentQuestion = findQuestionByAnswerId(loadedQuestions.get(0).getParentAnswerId());
            insertQuestions(questions.indexOf(parentQuestion), loadedQuestions);
        }

        // Past the end of the list the survey is finished; otherwise options for the current
        // question are loaded next.
        if (currentIndex < questions.size())
            getActivity().getSupportLoaderManager().restartLoader(LOADER_ANSWERS, null, this);
        else
            finishSurvey();
    }

    public void hideProgress() {
        // Runs after each answer-options load. With questions and a connection, it requests an
        // outcome only when an answer was just confirmed and answers is not empty; otherwise it
        // shows the current question.
        if (questions.size() > 0 && CommonUtils.isNetworkAvailable(getContext())) {

            if (answers.size() != 0 && !refreshNeeded) {
                requestOutcome();
            } else {
                showCurrentQuestion();
            }

        } else {
            // Posting defers the error screen's fragment transaction until the current loader
            // callback has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.showErrorFragment(getActivity(), getClass().getName(),
                            getResources().getString(R.string.api_error_message_question_no_connection), tryAgainLabel, ErrorFragment.ABORT_ACTION_ARG);
                }
            });
        }
        // Reset here so later loads, such as after going back or retrying, only redisplay the
        // question.
        refreshNeeded = true;
    }

    public void showCurrentQuestion() {

        // Past the end of the list nothing is updated.
        if (currentIndex < questions.size()) {
            currentQuestionId = questions.get(currentIndex).getId();
            mQuestionText.setText(questions.get(currentIndex).getTitle());
            listener.showMessage(questions.get(currentIndex).getTitle());
            int answerIndex = -1;
            List<CheckSurveyList> visibleOptions = new ArrayList<>();
            for (int i = 0; i < checkSurveyLists.size(); i++) {
                // Options whose state is 3 are left out of the picker. answerIndex counts within
                // the visible options: if the recorded answer is the third option and the first is
                // hidden, answerIndex is 1; no recorded answer leaves it at -1.
                if (checkSurveyLists.get(i).getState() != 3) {
                    visibleOptions.add(checkSurveyLists.get(i));
                    for (Map.Entry<Integer, Integer> entry : answers.entrySet())
                        if (entry.getKey().equals(questions.get(currentIndex).getId()))
                            if (entry.getValue().equals(checkSurveyLists.get(i).getId()))
                                answerIndex = visibleOptions.size() - 1;
                }
            }

            mAnswerPicker.setPickerEnabled(true);
            mAnswerPicker.setAnswers(visibleOptions, answerIndex);
        }
    }

    @Override
    public void onAnswerConfirmed(CheckSurveyList answer) {
        // Without a connection nothing is recorded and the error screen is shown instead.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            listener.showContent();
            mAnswerPicker.setPickerEnabled(false);

            // Makes the next answer-options result send an outcome request through hideProgress.
            refreshNeeded = false;

            if (currentIndex < questions.size()) {
                recordAnswer(
                        questions.get(currentIndex).getId(),
                        answer);
                currentIndex++;
            } else if (currentIndex == questions.size()) {
                recordAnswer(questions.get(currentIndex - 1).getId(),
                        answer);
                finishSurvey();
            }
        } else {
            CommonUtils.showErrorFragment(getActivity(), this.getClass().getName(), getResources().getString(R.string.api_error_message_question_no_connection), tryAgainLabel, ErrorFragment.ABORT_ACTION_ARG);
        }
    }

    private void handleQuestion(final QuestionItem selectedQuestion) {
    }

    public void recordAnswer(int questionId, CheckSurveyList answer){

        // Re-answering a question replaces the value but keeps the key's original position in the
        // LinkedHashMap, so the request order stays the answering order of first answers.
        if (questionId != noAnswerId)
            answers.put(questionId, answer.getId());

        QuestionItem item = findQuestionById(questionId);
        // applyAnswer runs before the new answer is stored on the item, so the children it removes
        // are those of the previous answer.
        if (item != null)
            applyAnswer(item, answer);

        restartAnswerLoader(answer);
    }

    private void insertQuestions(int afterAnswerId, @NonNull List<QuestionItem> questions) {
        // The first argument is a list index from indexOf: -1 appends, otherwise the batch goes
        // right after that position.
        if (afterAnswerId == -1) {
            this.questions.addAll(questions);
        } else {
            this.questions.addAll(afterAnswerId + 1, questions);
        }
    }

    private void removeQuestions(@NonNull List<QuestionItem> questions) {
        this.questions.removeAll(questions);
    }

    /**
     * Removes every question reachable from the question's current answer, then stores the new
     * answer and marks it YES. Example: if the old answer led to A and B, and A's answer led to C,
     * all three are removed.
     */
    private void applyAnswer(@NonNull QuestionItem question, @NonNull CheckSurveyList answer) {
        List<QuestionItem> questionsToRemove = findChildQuestions(question);
        if (questionsToRemove != null) {
            removeQuestions(questionsToRemove);
        }
        question.setAnswer(answer);
        question.setViewState(ViewState.YES);
    }

    /**
     * Linear search; a null result makes recordAnswer skip applyAnswer.
     */
    private QuestionItem findQuestionById(int questionId) {
        for (QuestionItem question : questions) {
            if (question.getId() == questionId)
                return question;
        }

        return null;
    }

    /**
     * Returns the first question whose stored answer has this id, or null, which makes
     * handleLoadedQuestions append the batch.
     */
    private QuestionItem findQuestionByAnswerId(int answerId) {
        for (QuestionItem question : questions) {
            CheckSurveyList answer = question.getAnswer();
            if (answer != null && answer.getId() == answerId)
                return question;
        }
        return null;
    }

    @Nullable
    private List<QuestionItem> findChildQuestions(@NonNull QuestionItem question) {
        CheckSurveyList answer = question.getAnswer();
        return answer != null ? collectDescendants(answer.getId()) : null;
    }

    /**
     * Walks the tree depth-first: direct children of the answer, then recursively the children of
     * each child's own answer. An unanswered child ends its branch.
     */
    private List<QuestionItem> collectDescendants(int parentAnswerId) {
        List<QuestionItem> descendants = new ArrayList<>();

        for (QuestionItem question : questions) {
            if (parentAnswerId == question.getParentAnswerId()) {
                descendants.add(question);
                CheckSurveyList answer = question.getAnswer();
                if (answer != null)
                    descendants.addAll(collectDescendants(answer.getId()));
            }
        }

        return descendants;
    }

    /**
     * QuestionItem container class object to store meta data about the question, its dependencies and answers.
     */
    public static class QuestionItem extends CheckSurveyList {
        /**
         * Starts UNSELECTED and applyAnswer sets it to YES; buildSymptomAnswers copies it and
         * hasUnselectedAnswers checks it.
         */
        @BaseModel.SkipFieldInContentValues
        private ViewState viewState = ViewState.UNSELECTED;
        /**
         * The chosen option; findQuestionByAnswerId and collectDescendants follow it to link a
         * question to the questions loaded under it.
         */
        @BaseModel.SkipFieldInContentValues
        private CheckSurveyList answer;
        @BaseModel.SkipFieldInContentValues
        private int depth = 0;

        public ViewState getViewState() {
            return viewState;
        }

        public void setViewState(ViewState viewState) {
            this.viewState = viewState;
        }

        public void setAnswer(CheckSurveyList answer) {
            this.answer = answer;
        }

        public CheckSurveyList getAnswer() {
            return answer;
        }

        public boolean hasAnswer() {
            return answer != null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must hold QuestionItem objects or the cast fails.
        Adapter adapter = parent.getAdapter();
        final QuestionItem selectedQuestion = (QuestionItem) adapter.getItem(position);
        handleQuestion(selectedQuestion);
    }

    private void finishSurvey() {
        // Any UNSELECTED entry in symptomAnswers hands control to onQuestionsDone; otherwise the
        // outcome screen opens with the recorded answers.
        buildSymptomAnswers(questions);
        if (hasUnselectedAnswers(symptomAnswers)) {
            onQuestionsDone();
        } else {
            showOutcome();
        }
    }

    private void buildSymptomAnswers(List<QuestionItem> questions) {

        // Only questions with no stored answer are added, so answerId falls back to the question
        // id; the list is then sorted by SymptomAnswer's natural order.
        symptomAnswers = new ArrayList<>();

        for (QuestionItem question : questions) {
            if (!question.hasAnswer()) {
                int questionId = question.getId();
                int parentId = question.getParentAnswerId();
                ViewState viewState = question.getViewState();
                CheckSurveyList answer = question.getAnswer();
                int answerId = answer != null ? answer.getId() : questionId;
                symptomAnswers.add(new SymptomAnswer(answerId, viewState, parentId));
            }
        }
        Collections.sort(symptomAnswers);
    }

    private void showOutcome() {
        refreshNeeded = true;
        // Drops answers whose question has left the list before they are handed to the outcome
        // screen.
        Iterator<Map.Entry<Integer, Integer>> entries = answers.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Integer, Integer> entry = entries.next();
            answerFound = false;
            for (QuestionItem question : questions) {
                if (question.getId() == entry.getKey()) {
                    answerFound = true;
                    break;
                } else
                    answerFound = false;
            }
            if (!answerFound) {
                answers.remove(entry.getKey());
                // Removing from the map directly invalidates the iterator, so iteration restarts
                // from the first entry; already checked entries are checked again.
                entries = answers.entrySet().iterator();
            }
        }
        // Posted because this can run inside a loader callback, where the fragment transaction has
        // to wait until the callback returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Flattens the map into parallel arrays in insertion order: answers {12→40, 15→41}
                // give keys [12, 15] and values [40, 41].
                int[] answerKeys = new int[answers.size()];
                int[] answerValues = new int[answers.size()];
                int keyIndex = 0;
                for (int key : answers.keySet()) {
                    answerKeys[keyIndex] = key;
                    answerValues[keyIndex] = answers.get(key);
                    keyIndex++;
                }
                // Set so that coming back from the outcome screen rewinds one question in
                // onResume.
                outcomePending = true;
                Fragment outcomeFragment = new OutcomeFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_BODY_PART_ID", bodyPartId);
                bundle.putSerializable("KEY_GENDER", gender);
                bundle.putSerializable("ANSWER_KEYS", answerKeys);
                bundle.putSerializable("ANSWER_VALUES", answerValues);
                bundle.putBoolean("KEY_CHECK_SOMEONE_ELSE", checkSomeoneElse);

                outcomeFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack("");
                transaction.replace(R.id.activity_home_fragment_container, outcomeFragment);
                transaction.commit();
            }
        });
    }

    protected boolean hasUnselectedAnswers(ArrayList<SymptomAnswer> symptomAnswers) {
        // True as soon as one entry is UNSELECTED; an empty list gives false.
        for (SymptomAnswer symptomAnswer : symptomAnswers) {
            if (ViewState.UNSELECTED.equals(symptomAnswer.getState())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hook for subclasses; in this class nothing happens when questions remain unselected.
     */
    protected void onQuestionsDone() {
        // To be overridden by subclass
    }

    @Override
    public void showMessage(String message) {
        // Only the retry label has an effect: it redisplays the current question with the options
        // already loaded.
        if (message.equals(tryAgainLabel)) {
            showCurrentQuestion();
        }
    }

    @Override
    public void finishFlow() {
        // Marks exitPending so onResume reloads the current question after the user returns from
        // the exit screen on the back stack.
        exitPending = true;
        SurveyExitFragment surveyExitFragment = new SurveyExitFragment();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null);
        fragmentTransaction.replace(R.id.activity_home_fragment_container, surveyExitFragment);
        fragmentTransaction.commit();
    }

    public void goBackOneQuestion() {
        // Answers from currentIndex on are cleared before the index drops, so the question stepped
        // back to keeps its recorded answer and showCurrentQuestion preselects it. Example: at
        // index 3, question 3's answer is removed and question 2 is shown with its choice.
        removeAnswersFromIndex();
        if (currentIndex > 0) {
            currentIndex--;
        }
        List<QuestionItem> tempList = new ArrayList<>();
        // An empty batch makes handleLoadedQuestions only reload options for the new index.
        handleLoadedQuestions(tempList);
    }

    public void reloadCurrentQuestion() {
        // Clears answers from the current question on and reloads its options without moving the
        // index.
        removeAnswersFromIndex();
        List<QuestionItem> tempList = new ArrayList<>();
        handleLoadedQuestions(tempList);
    }

    private void removeAnswersFromIndex() {
        // The loop runs while j is below the current answer count, which drops as entries are
        // removed, and each j indexes questions.
        for (int j = currentIndex; j < answers.size(); j++) {
            Iterator<Map.Entry<Integer, Integer>> entries = answers.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<Integer, Integer> entry = entries.next();
                if (entry.getKey() == questions.get(j).getId()) {
                    answers.remove(entry.getKey());
                    // Direct map removal invalidates the iterator, so iteration starts over.
                    entries = answers.entrySet().iterator();
                }
            }
        }
    }

    public void requestOutcome() {
        // Prunes answers to questions no longer in the list, then posts the rest; after either the
        // success or the error handler, listener.finishFlow runs.
        refreshNeeded = true;
        pruneAnswers();
        outcomeUrl = StringPrefixes.addPrimaryPrefix("/mobile/check/survey/result/");
        outcomeRequest = new AuthJsonRequest(Request.Method.POST, outcomeUrl, getActivity(), buildOutcomeRequestBody(), new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((JSONObject) response);
            }

            public void handleResponse(JSONObject response) {
                handleOutcomeResponse(response);
                listener.finishFlow();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                onSurveyError(error);
                listener.finishFlow();
            }
        });
        // 15 s timeout, no retries and backoff multiplier 1, so a slow server produces a single
        // error callback.
        outcomeRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        listener.getRequestQueue().add(outcomeRequest);
    }

    public JSONObject buildOutcomeRequestBody() {
        JSONObject json = new JSONObject();
        JSONArray answersArray = new JSONArray();
        // Answer ids are taken from the map values in answering order, and each is sent with sort
        // 1. A stored guest age other than -1 takes precedence over the patient's birth date.
        answerIds.clear();
        for (Map.Entry<Integer, Integer> entry : answers.entrySet()) {
            answerIds.add(entry.getValue());
        }
        try {
            json.put("bodyPartId", bodyPartId);
            json.put("finalRequest", false);
            json.put("selfRequest", !checkSomeoneElse);
            if (PreferenceStore.getInstance(getContext()).getGuestAge() != -1) {
                json.put("age", PreferenceStore.getInstance(getContext()).getGuestAge());
            } else {
                String dob = PreferenceStore.getInstance(getContext()).getPatientDob();
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                // Strict parsing rejects values such as month 13 instead of rolling them over; on
                // failure the age field is left out.
                sdf.setLenient(false);
                Date date;
                try {
                    date = sdf.parse(dob);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    // Calendar.MONTH is zero-based and calculateAge passes it back to
                    // Calendar.set, so the month needs no adjustment.
                    json.put("age", calculateAge(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            for (int answerId : answerIds) {
                JSONObject eachAnswer = new JSONObject();
                eachAnswer.put("id", answerId);
                eachAnswer.put("sort", 1);
                answersArray.put(eachAnswer);
            }
            json.put("answers", answersArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void pruneAnswers() {
        // Removes answers whose question id is no longer in questions, for example answers to
        // child questions dropped by applyAnswer.
        Iterator<Map.Entry<Integer, Integer>> entries = answers.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Integer, Integer> entry = entries.next();
            answerFound = false;
            for (QuestionItem question : questions) {
                if (question.getId() == entry.getKey()) {
                    answerFound = true;
                    break;
                } else
                    answerFound = false;
            }
            if (!answerFound) {
                answers.remove(entry.getKey());
                entries = answers.entrySet().iterator();
            }
        }
    }

    public int calculateAge(int year, int month, int day) {
        // Subtracts the birth year from the current year and takes one off if this year's birthday
        // is still ahead. Example: born month index 5, day 20, and today month 5, day 10, thirty
        // years later gives 29.
        GregorianCalendar cal = new GregorianCalendar();

        int y, m, d, age;

        y = cal.get(Calendar.YEAR);
        m = cal.get(Calendar.MONTH);
        d = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(year, month, day);
        age = y - cal.get(Calendar.YEAR);
        if ((m < cal.get(Calendar.MONTH)) || ((m == cal.get(Calendar.MONTH)) && (d < cal.get(Calendar.DAY_OF_MONTH)))) {
            age--;
        }
        // Under 16 a dialog is shown, but the age is still returned and sent.
        if (age < 16) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Error")
                    .setMessage("Check currently supports only members above age 16")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        }
        return age;
    }

    public void handleOutcomeResponse(JSONObject response) {
        // Only Expose-annotated fields are read. NO_INSTANT_OUTCOME keeps the survey going at the
        // question the index already advanced to; any other name opens OutcomeFragment with the
        // raw response.
        outcome = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(new JsonParser().parse(response.toString()).getAsJsonObject().toString(), CheckSurveyOutcome.class);
        String outcomeName = outcome.getData().getOutcome().getName();
        if (outcomeName.equals("NO_INSTANT_OUTCOME")) {
            showCurrentQuestion();
        } else {
            Iterator<Map.Entry<Integer, Integer>> entries = answers.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<Integer, Integer> entry = entries.next();
                answerFound = false;
                for (QuestionItem question : questions) {
                    if (question.getId() == entry.getKey()) {
                        answerFound = true;
                        break;
                    } else
                        answerFound = false;
                }
                if (!answerFound) {
                    answers.remove(entry.getKey());
                    entries = answers.entrySet().iterator();
                }
            }
            outcomePending = true;
            Fragment outcomeFragment = new OutcomeFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_BODY_PART_ID", bodyPartId);
            bundle.putSerializable("KEY_GENDER", gender);
            bundle.putString("OUTCOME_FROM_API", response.toString());
            bundle.putBoolean("KEY_CHECK_SOMEONE_ELSE", checkSomeoneElse);
            outcomeFragment.setArguments(bundle);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack("");
            transaction.replace(R.id.activity_home_fragment_container, outcomeFragment);
            // Allows state loss because the response can arrive after the activity has saved its
            // state, when a plain commit would throw.
            transaction.commitAllowingStateLoss();
        }
    }

    public void onSurveyError(VolleyError error) {
        // Any network error shows the no-connection error screen with the retry label.
        CommonUtils.showErrorFragment(getActivity(), this.getClass().getName(), getResources().getString(R.string.api_error_message_question_no_connection), tryAgainLabel, ErrorFragment.ABORT_ACTION_ARG);
    }

    public int getCurrentQuestionId() {
        return currentQuestionId;
    }
}
