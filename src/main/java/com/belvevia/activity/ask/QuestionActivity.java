/*
 * Displays one submitted question with its answer, attachments and rating, and keeps that display
 * in step with the server. onCreate reads the MESSAGE extra, binds text, answer and attachments
 * through the presenters, then sets up rating, the top bar and the booking button; it may also
 * send a was-read POST. Request listeners feed results back into the activity: rating puts,
 * question refreshes started by a long press or a NEW_ANSWER_RECEIVED broadcast, and file
 * downloads counted against the message's files. Editing and deleting go through
 * EditQuestionActivity. A back press returns the message in the result, and finish patches any
 * notification and silently requests a was-read.
 */
package com.belvevia.activity.ask;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.belvevia.PushBroadcastReceiver;
import com.belvevia.activity.BaseActivity;
import com.belvevia.activity.ImageActivity;
import com.belvevia.activity.QuestionAttachmentsActivity;
import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.api.request.PatientGet;
import com.belvevia.api.request.ask.QuestionGet;
import com.belvevia.api.request.ask.QuestionRequestListener;
import com.belvevia.api.request.ask.RateQuestionPut;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.RequestListenerErrorProcessed;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.Urls;
import com.belvevia.controllers.ask.AnswerPresenter;
import com.belvevia.controllers.ask.AttachmentPresenter;
import com.belvevia.controllers.ask.QuestionPresenter;
import com.belvevia.fragment.AskHistoryFragment;
import com.belvevia.model.FileEntry;
import com.belvevia.model.Message;
import com.belvevia.model.MessageRating;
import com.belvevia.model.Patient;
import com.belvevia.model.push.NotifAskConsultant;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.CommonUtils;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.HomePage;
import com.belvevia.utils.NotificationPatcher;
import com.belvevia.utils.ViewUtils;
import com.belvevia.utils.VoiceRecorder;
import com.belvevia.utils.network.FileDownloadRequest;
import com.belvevia.utils.network.PlatformStringRequest;
import com.belvevia.utils.resources.AppStrings;
import com.belvevia.v2.ui.base.App;
import com.belvevia.view.ask.AnswerView;
import com.belvevia.view.ask.QuestionView;
import com.lanrenix.babylon.HomePageBackboneActivity;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

/**
 * Shows a question together with its answer, attachments and rating.
 */
public class QuestionActivity extends BaseActivity implements AnswerPresenter.AnswerCallback, AttachmentPresenter.EditabilityProvider, AttachmentPresenter.AttachmentCallback {

    /**
     * Static, so it is shared by every instance. It is set when a photo is opened, and further
     * taps are ignored while it is true.
     */
    public static boolean isImageOpen = false;

    private static final String TAG = QuestionActivity.class.getSimpleName();

    /**
     * Owns the attachment views. It also makes copies of messages without file data before those
     * messages are put into intents.
     */
    protected AttachmentPresenter attachmentController;

    private Patient patient;

    private RatingBar ratingBar;

    /**
     * Count of attachments already handled. It grows by whatever addAllFiles returns in
     * bindQuestion and by one for each finished download, whether it succeeded or failed. It is
     * reset to 0 before an edited message is bound again, and it is compared with
     * message.getFiles().size() to decide when loading is over.
     */
    private int filesLoadedCount;

    /**
     * Rating the server held before the latest rate request. It picks between the "update" and
     * "sent" wording and is refreshed after a successful put.
     */
    private int currentRating;

    protected Message message;

    /**
     * Taken from the NOTIFICATION_ID extra. When it is set, cancelNotification sends a patch for
     * it.
     */
    protected String notificationId;

    /**
     * Code returned on a back press. It stays RESULT_CANCELED until an edit returns a new message.
     */
    private int resultCode = Activity.RESULT_CANCELED;

    /**
     * True while a visible was-read request is pending. onCreate also presets it when
     * IS_ASK_MODULE_LAUNCHED is false, which makes shouldMarkAsRead refuse.
     */
    private boolean markReadInProgress;

    /**
     * Defaults to true when the extra is absent. When it is false, markAsReadRequest sends
     * nothing.
     */
    private boolean isAskModuleLaunched;


    private final View.OnClickListener howToClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewUtils.hideKeyboard(QuestionActivity.this, null);
            showHowToAskDialog();
        }
    };

    /**
     * Builds the hint dialog from a custom layout on a green background. The positive button has
     * no callback attached.
     */
    public void showHowToAskDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(AppStrings.getString3(R.string.ask_how_to_ask))
                .positiveText(AppStrings.getString3(R.string.ask_i_got_it))
                .positiveColorRes(R.color.white)
                .customView(R.layout.ask_hint_screen_dialog, false)
                .backgroundColor(this.getResources().getColor(R.color.green_ask_dialog));
        builder.show();
    }

    /**
     * Hides progress and re-enables the rating bar whatever the outcome. On success, currentRating
     * still holds the earlier value, so 0 selects the "sent" text and any higher value selects
     * "update". currentRating then takes the value that rateQuestion already wrote into message.
     * The notification is patched in both cases.
     */
    private final RequestListenerErrorProcessed ratingListener = new RequestListenerErrorProcessed() {

        @Override
        public void onRequestComplete(Response response, String error) {
            if (QuestionActivity.this != null) {
                setProgressBarVisible(false);
                ratingBar.setEnabled(true);

                if (!TextUtils.isEmpty(error)) {
                    displayMessage(error, 11);
                } else {
                    displayMessage(currentRating > 0 ? R.string.ask_rate_update : R.string.ask_rate_sent, 10);
                    currentRating = message.getRating();
                }

                cancelNotification();
            }
        }
    };

    /**
     * A null response or missing data does nothing.
     */
    private void handleEditQuestionResponse(Response<Message.Question> questionResponse) {
        if (questionResponse != null && questionResponse.getData() != null) {
            Message question = questionResponse.getData().getQuestion();
            openEditQuestion(question);
        }
    }

    /**
     * Only a question still in the open state may be edited; any other state shows the edit error
     * dialog. The editor gets a copy of the displayed message without file data, carrying the
     * freshly fetched state.
     */
    private void openEditQuestion(Message message) {
        if (message.getState() != Message.OPEN_STATE_ID) {
            String errorMessage = AppStrings.getString3(R.string.ask_edit_error);
            DialogUtils.getInstance().showMessage(this, errorMessage);
        } else {
            Message copy = attachmentController.copyWithoutData(this.message);
            copy.setState(message.getState());

            EditQuestionActivity.start(this, copy);
        }
    }

    /**
     * Stops any voice playback before showing the history fragment for this message.
     */
    private final View.OnClickListener historyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            VoiceRecorder.getInstance().stopPlayback();
            startFragment(AskHistoryFragment.newInstance(message), true, AskHistoryFragment.TAG);
        }
    };

    /**
     * Records the consultation-opened event with its location and source, and increments the
     * counter. When online, it then opens the booking page through the home activity with two page
     * extras. When offline, only the offline error is shown, although the analytics have already
     * been recorded.
     */
    private final View.OnClickListener bookConsultationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            JSONObject jsonAnalytics =new JSONObject();
            try {
                jsonAnalytics.put(
                        AnalyticsEvent.CONSULTATION_OPENED_LOCATION.getValue(),
                        AnalyticsEvent.CONSULTATION_OPENED_LOCATION_ASK.getValue());
                jsonAnalytics.put(AnalyticsEvent.PROP_SOURCE.getValue(),
                        AnalyticsEvent.PROP_APP.getValue());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            Analytics.track(AnalyticsEvent.CONSULTATION_OPENED, jsonAnalytics, null);

            Analytics.trackName(AnalyticsEvent.PROP_NUMBER_OF_CONSULTATION_OPENED);
            if (ViewUtils.isNetworkAvailable(QuestionActivity.this)) {
                Intent intent = new Intent(QuestionActivity.this, HomePageBackboneActivity.class);
                intent.putExtra("PAGE1", HomePage.LOADING_SCREEN);
                intent.putExtra("PAGE2", HomePage.BOOK_APPOINTMENT);
                startActivity(intent);
            } else {
                displayMessage(R.string.general_offline_error, 10);
            }
        }
    };

    /**
     * Runs after the fetch started by the new-answer broadcast. It starts a new QuestionActivity
     * for the updated message with rating enabled and the same history flag, then finishes this
     * one. That finish also patches the notification and sends the silent was-read.
     */
    private final QuestionRequestListener newAnswerListener = new QuestionRequestListener<Message>() {
        @Override
        public void onMessageReceived(Message response) {
            if (!isFinishing()) {
                final Message message = QuestionActivity.this.attachmentController.copyWithoutData(response);

                boolean hasHistory = getIntent().getBooleanExtra("IS_HISTORY_AVAILABLE", false);
                startWithRating(true, message, QuestionActivity.this, 1814, hasHistory);

                finish(); // kill self
            }
        }
    };

    /**
     * Used by the long-press refresh. A successful fetch goes to handleEditQuestionResponse, so a
     * refresh that finds the question open launches the editor, and any other state shows the edit
     * error.
     */
    private final RequestListenerErrorProcessed refreshListener = new RequestListenerErrorProcessed<Message.Question>() {
        @Override
        public void onRequestComplete(Response<Message.Question> response, String error) {
            if (QuestionActivity.this != null) {
                setProgressBarVisible(false);
                ratingBar.setEnabled(true);

                if (!TextUtils.isEmpty(error)) {
                    displayMessage(error, 11);
                } else {
                    handleEditQuestionResponse(response);
                }
            }
        }
    };

    /**
     * Registered only between onResume and onPause. It fetches the question whose id arrives in
     * the questionId extra.
     */
    private final BroadcastReceiver newAnswerReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // onNewAnswer!

            QuestionGet questionGet = QuestionGet.newQuestionGet(intent.getStringExtra("questionId"));
            questionGet.execute(QuestionActivity.this, newAnswerListener);
        }
    };

    /**
     * Counts every completed download, errors included. Progress hides once the count equals the
     * number of files; for example, with 3 files and 2 already counted, the next completion hides
     * it.
     */
    private RequestListenerErrorProcessed<FileEntry> fileDownloadListener = new RequestListenerErrorProcessed<FileEntry>() {

        @Override
        public void onRequestComplete(Response<FileEntry> response, String error) {
            if (!QuestionActivity.this.isFinishing()) {
                filesLoadedCount++;
                boolean hideProgress = filesLoadedCount == message.getFiles().size();

                setProgressBarVisible(!hideProgress);

                if (!TextUtils.isEmpty(error)) {
                    displayMessage(error, 11);
                } else {
                    onFileDownloaded(response);
                }
            }
        }

    };

    /**
     * Does nothing when there is no notification id.
     */
    protected void cancelNotification() {
        if (notificationId != null) {
            NotificationPatcher.getInstance().sendPatchRequest(notificationId);
        }
    }

    /**
     * Logs the HTTP status when there is one. Unless the activity is finishing, it then clears the
     * in-progress flag so a later attempt can run, hides progress and shows the offline error.
     */
    private final com.belvevia.api.request.base.Response.ErrorListener markReadErrorListener = new com.belvevia.api.request.base.Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            NetworkResponse response = error.networkResponse;
            if (response != null) {
                AppLogger.logDebug(TAG, "onMarkAsReadErrorListener() Status code: " + response.statusCode);
            }
            AppLogger.logDebug(TAG, "onMarkAsReadErrorListener() Error marked as read");

            if (!isFinishing()) {
                markReadInProgress=false;
                setProgressBarVisible(false);
                displayMessage(R.string.general_offline_error, 10);
            }
        }
    };

    /**
     * On success, clears the in-progress flag, hides progress and increments the read counter by
     * one. Because shouldMarkAsRead treats 2 or more as already read, a counter of 1 becomes 2
     * here and no further request follows.
     */
    protected final com.belvevia.api.request.base.Response.Listener<String> markReadResponseListener = new com.belvevia.api.request.base.Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            handleMarkAsReadResponse(response);
        }

        public void handleMarkAsReadResponse(String response) {
            if (QuestionActivity.this != null) {
                markReadInProgress=false;
                setProgressBarVisible(false);
                message.setReadAsInt(message.getReadAsInt() + 1);
                AppLogger.logWarning(TAG, "onMarkAsReadResponseListener() marked as read");
            }
        }
    };

    /**
     * A long press on the question refreshes it from the server. This happens only once every
     * attachment has been counted and only when the network is available.
     */
    private void setupLongClickRefresh() {
        View.OnLongClickListener longClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (filesLoadedCount == message.getFiles().size()) {
                    if (ViewUtils.isNetworkAvailable(QuestionActivity.this)) {
                        setProgressBarVisible(true);
                        QuestionGet questionGet = QuestionGet.newQuestionGet(String.valueOf(message.getId()));
                        questionGet.execute(QuestionActivity.this, refreshListener);
                    } else {
                        displayMessage(R.string.general_offline_error, 10);
                    }
                }

                // Consumes the long press in every case, even when nothing is fetched.
                return true;
            }
        };

        findViewById(R.id.question_view).setOnLongClickListener(longClick);

        setupBookConsultationClick();
    }

    protected void setupBookConsultationClick() {
        findViewById(R.id.ask_question_btn_book_consultation).setOnClickListener(bookConsultationListener);
    }

    /**
     * shouldRefresh is stored as IS_RATING_AVAILABLE, which initRating reads to decide whether the
     * rating bar accepts input.
     */
    public static void startWithRating(boolean shouldRefresh, Message message, FragmentActivity activity,
                                       int requestCode, boolean isHistoryAvailable) {
        Intent intent = new Intent(activity, QuestionActivity.class);
        intent.putExtra("MESSAGE", message);
        intent.putExtra("IS_RATING_AVAILABLE", shouldRefresh);
        intent.putExtra("IS_HISTORY_AVAILABLE", isHistoryAvailable);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Leaves IS_RATING_AVAILABLE unset, so initRating falls back to true for it.
     */
    public static void startForResult(Message message, FragmentActivity activity, int requestCode,
                                      boolean isHistoryAvailable) {
        Intent intent = new Intent(activity, QuestionActivity.class);
        intent.putExtra("MESSAGE", message);
        intent.putExtra("IS_HISTORY_AVAILABLE", isHistoryAvailable);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The history button appears only when IS_HISTORY_AVAILABLE was passed as true.
     */
    protected void setupTopBar() {
        setTitle(AppStrings.getString3(R.string.ask_question_title_new));
        setRightImageButton(howToClickListener, R.drawable.ask_how_to);

        boolean showHistoryButton = getIntent().getBooleanExtra("IS_HISTORY_AVAILABLE", false);
        if (showHistoryButton) {
            setSecondRightImageButton(historyClickListener, R.drawable.ask_question_history);
        }
    }

    /**
     * Overridable layout id. Any replacement layout must still contain every view id this class
     * looks up.
     */
    protected int getLayoutId() {
        return R.layout.activity_question;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        // Must run before bindQuestion, which adds files through attachmentController.
        initAttachments();

        if (getIntent() != null) {
            isAskModuleLaunched = getIntent().getBooleanExtra("IS_ASK_MODULE_LAUNCHED",true);

            if(!isAskModuleLaunched){
                markReadInProgress=true;
            }

            Bundle intentExtras = getIntent().getExtras();
            if (null != intentExtras) {
                // The MESSAGE extra is required, because initRating and the was-read checks read
                // message later on.
                message = (Message) intentExtras.getSerializable("MESSAGE");
                notificationId = intentExtras.getString("NOTIFICATION_ID");
                currentRating = message.getRating();

                bindQuestion(message);

                // For open or in-progress questions, the answer layout is hidden in favour of the
                // in-progress label. Only these states get the long-press refresh.
                if (message.getState() == Message.OPEN_STATE_ID ||
                        message.getState() == Message.IN_PROGRESS_STATE_ID) {
                    findViewById(R.id.question_state_in_progress).setVisibility(View.VISIBLE);
                    findViewById(R.id.question_answer_layout).setVisibility(View.GONE);

                    setupLongClickRefresh();
                }
            }
        }

        initRating();
        setupTopBar();

        initializeTopBar();

        setupBookConsultation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A deletion result is passed straight up to this activity's caller. Any other OK result
        // that carries a message replaces the displayed one: attachments are cleared and the count
        // is reset before rebinding, and resultCode becomes RESULT_OK so the back press reports
        // the change.
        if ((resultCode == Activity.RESULT_OK) && (data != null)) {
            // If EditQuestionActivity said that the question was deleted
            if (data.getBooleanExtra("ON_DELETE_QUESTION", false)) {
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                Message message = (Message) data.getSerializableExtra("MESSAGE");
                if (message != null) {
                    this.resultCode = resultCode;
                    this.message = message;

                    attachmentController.clear();
                    filesLoadedCount = 0;

                    bindQuestion(message);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // setResult has to come before super.onBackPressed, which finishes the activity. The
        // message is sent as a copy without file data.
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", attachmentController.copyWithoutData(message));
        setResult(resultCode, intent);

        super.onBackPressed();
    }

    /**
     * When the message says rating is not visible, the rating views are hidden. Otherwise the bar
     * shows the stored rating and accepts input only when both the intent flag and the message
     * allow it. A change to 0 is ignored, and when offline the bar snaps back to the stored
     * rating.
     */
    private void initRating() {
        ratingBar = ((RatingBar) findViewById(R.id.ask_rating_bar));
        if (message.isRatingVisible()) {
            boolean active = getIntent().getBooleanExtra("IS_RATING_AVAILABLE", true);
            active = active && message.isRatingRequired();

            ratingBar.setEnabled(active);
            ratingBar.setRating(message.getRating());

            if (active) {
                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        if (rating > 0) {
                            if (ViewUtils.isNetworkAvailable(QuestionActivity.this)) {
                                rateQuestion((int) rating);
                            } else {
                                QuestionActivity.this.ratingBar.setRating(message.getRating());
                                displayMessage(R.string.general_offline_error, 10);
                            }
                        }
                    }
                });
            }
        } else {
            findViewById(R.id.question_rating_layout).setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
        }

        // Mark as read
        if ((message.getState() > 2) && (message.getReadAsInt() < 2)) {
            // Only a state above 2 with a counter below 2 reaches here. shouldMarkAsRead checks
            // again and also refuses while another request is pending.
            markAsRead(markReadResponseListener);
        }
    }

    /**
     * Records analytics, locks the bar and shows progress. It writes the rating into message
     * before the put, so ratingListener can copy it into currentRating on success.
     */
    private void rateQuestion(int rating) {
        JSONObject jsonAnalytics =new JSONObject();
        try {
            jsonAnalytics.put(AnalyticsEvent.ASK_RATING.getValue(), rating);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        Analytics.track(AnalyticsEvent.ASK_RATED, jsonAnalytics,null);
        Analytics.setPeopleProperty(AnalyticsEvent.PROP_DATE_OF_LAST_ASK_RATED,ViewUtils.getUtcTimestamp());
        Analytics.setPeopleProperty(AnalyticsEvent.PROP_RATING_OF_LAST_ASK_RATED,rating);

        MessageRating ratingBean = new MessageRating();
        ratingBean.setRating(rating);

        ratingBar.setEnabled(false);
        setProgressBarVisible(true);

        message.setRating(rating);

        RateQuestionPut ratePut = RateQuestionPut.newRateQuestionPut(String.valueOf(message.getId()));
        ratePut.withEntry(ratingBean).execute(QuestionActivity.this, ratingListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Register to receive new answers
        LocalBroadcastManager.getInstance(this).registerReceiver(newAnswerReceiver,
                new IntentFilter("NEW_ANSWER_RECEIVED"));
    }

    @Override
    protected void onPause() {
        // Unregister new answer receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newAnswerReceiver);

        // Releases the recorder whenever the screen leaves the foreground.
        VoiceRecorder.getInstance().releaseAll();

        super.onPause();
    }

    protected void markAsRead(com.belvevia.api.request.base.Response.Listener<String> readResponseListener) {
        markAsReadRequest(readResponseListener, false);
    }

    /**
     * Builds the was-read URL from the message id and posts it only when shouldMarkAsRead agrees
     * and isAskModuleLaunched is true. A visible call sets the in-progress flag and shows
     * progress. A silent call posts with no listeners and changes no state.
     */
    protected void markAsReadRequest(com.belvevia.api.request.base.Response.Listener<String> readResponseListener, boolean silently){
        if (shouldMarkAsRead()) {
            String path = Urls.get("/mobile/question/was-read/%s");
            path = String.format(path, message.getId());
            if(isAskModuleLaunched) {
                if (!silently) {
                    markReadInProgress = true;
                    setProgressBarVisible(true);
                    App.getInstance().getRequestQueue().add(new PlatformStringRequest(Request.Method.POST, path, readResponseListener,
                            markReadErrorListener));
                } else {
                    App.getInstance().getRequestQueue().add(new PlatformStringRequest(Request.Method.POST, path, null,
                            null));
                }
            }
        }
    }

    /**
     * Refuses while a request is pending, when the read counter is already 2 or more, or while the
     * question is open or in progress.
     */
    private boolean shouldMarkAsRead() {
        boolean updatingState = message.getState() == Message.OPEN_STATE_ID
                || message.getState() == Message.IN_PROGRESS_STATE_ID;

        final boolean markAsReadIsInProgress = markReadInProgress;
        final boolean alreadyMarkedAsRead = message.getReadAsInt() >= 2;

        return !(markAsReadIsInProgress||alreadyMarkedAsRead||updatingState);
    }

    @Override
    protected void onDestroy() {
        // Clears the static bitmap that onPhotoClick fills.
        if (QuestionAttachmentsActivity.attachedPhoto != null) {
            QuestionAttachmentsActivity.attachedPhoto = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every path through finish, including the new-answer restart and a deletion, patches the
        // notification and sends the silent was-read, which shouldMarkAsRead may still suppress.
        cancelNotification();
        markAsReadRequest(null, true);
        super.finish();
    }

    @Override
    public int getColorTheme() {
        return R.color.grey;
    }

    @Override
    public void onDeleteAttachment(FileEntry file) {
        // An asked question's attachments are not editable here, so there is no delete control.
    }

    @Override
    public void onPhotoClick(FileEntry file) {
        // Decodes the attachment bytes into QuestionAttachmentsActivity.attachedPhoto before
        // starting ImageActivity; while isImageOpen is true, nothing is opened.
        if (!isImageOpen) {
            isImageOpen = true;
            QuestionAttachmentsActivity.attachedPhoto = BitmapFactory.decodeByteArray(file.getData(), 0, file.getData().length);
            startActivity(new Intent(this, ImageActivity.class));
        }
    }

    @Override
    public void onRemoveAttachment(FileEntry attachment) {
        // The remove callback starts a download of that attachment, whose completion goes to
        // fileDownloadListener.
        downloadFile(attachment, fileDownloadListener);
    }

    @Override
    public boolean isEditable() {
        // Tells the attachment presenter that these attachments are read-only.
        return false;
    }

    private void onFileDownloaded(Response<FileEntry> file) {
        // Only a response that carries file bytes is added to the attachment views.
        if (null != file.getData() && null != file.getData().getData()) {
            attachmentController.addAttachment(file.getData(), this);
        }
    }

    protected void setupBookConsultation() {
        findViewById(R.id.ask_question_btn_book_consultation).setOnClickListener(bookConsultationListener);
    }

    /**
     * Opens the booking page with the fetched patient serialised as JSON in the PATIENT extra.
     */
    private void openPatientHome() {
        NotifAskConsultant notification = new NotifAskConsultant();
        notification.setAction(
                PushBroadcastReceiver.NotificationType.SUGGEST_CONSULTATION_AFTER_ARCHIVING.toString());

        Intent intent = new Intent(this, HomePageBackboneActivity.class);
        intent.putExtra("PAGE1", HomePage.LOADING_SCREEN);
        intent.putExtra("PATIENT", new Gson().toJson(patient, Patient.class));
        intent.putExtra("PAGE2", HomePage.BOOK_APPOINTMENT);
        startActivity(intent);
    }

    protected void bindQuestion(Message message) {
        // New presenters are created for each bind. filesLoadedCount grows by what addAllFiles
        // returns, which is why callers reset it before binding again.
        new QuestionPresenter().showQuestionText(message, (QuestionView) findViewById(R.id.question_view));
        new QuestionPresenter().showQuestionDate(message, (QuestionView) findViewById(R.id.question_view));

        AnswerPresenter presenterAnswer = new AnswerPresenter((AnswerView) findViewById(R.id.answer_linear_layout), this);
        presenterAnswer.showAnswer(message, this);

        filesLoadedCount += attachmentController.addAllFiles(message.getFiles(), this);
    }

    private void initAttachments() {
        attachmentController = new AttachmentPresenter((ViewGroup) findViewById(R.id.ask_question_attachment_parent_layout), this, this);
        attachmentController.setColors(R.drawable.shape_bright_green_rectangle, R.color.attachment_view_bright_border_color);
    }

    /**
     * Only a successful response stores the patient and opens the home page; other responses
     * change nothing.
     */
    private RequestListener<Patient> patientListener = new RequestListener<Patient>() {

        @Override
        public void onRequestComplete(Response<Patient> response) {
            if (response.isSuccess()) {
                patient = response.getData();
                openPatientHome();
            }
        }
    };

    @Override
    public void onRetry() {
        // A retry fetches the patient first and continues in patientListener.
        PatientGet patientGet = new PatientGet();
        patientGet.execute(this, patientListener);
    }

    private void downloadFile(FileEntry file, RequestListenerErrorProcessed<FileEntry> listener) {
        // Shows progress first. When offline, it reports the offline error straight to the
        // listener with a null response, which fileDownloadListener still counts as a completed
        // download.
        setProgressBarVisible(true);
        if (!App.getInstance().isOnline()) {
            listener.onRequestComplete(null, AppStrings.getString3(R.string.general_offline_error));
            return;
        }
        requestFileDownload(file, listener);
    }

    /**
     * Requests the file by its id. The error listener passed here has an empty body.
     */
    public void requestFileDownload(FileEntry file, RequestListener<FileEntry> listener) {
        String endpoint = Urls.get("/mobile/question/file/download/%s");
        String path = String.format(endpoint, file.getId());

        FileDownloadRequest request = new FileDownloadRequest(Request.Method.GET, path, listener,
                new com.belvevia.api.request.base.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }, null, file);

        // Offline the request is never queued, so the listener is never called from here.
        if (App.getInstance().isOnline()) {
            // A retry count of 0 means a timed-out request is not sent again, so the 1.0 backoff
            // multiplier has no effect. The timeout comes from CommonUtils.
            RetryPolicy retryPolicy = new DefaultRetryPolicy(CommonUtils.getRequestTimeout(),
                    0, 1.0F);
            request.setRetryPolicy(retryPolicy);
            App.getInstance().getRequestQueue().add(request);
        }
    }
}
