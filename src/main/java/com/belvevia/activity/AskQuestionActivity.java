/*
 * Lets the user compose a new question or edit an existing one, attach photos and audio, and send
 * it to the server. The intent may carry a serialized Message. When it does, the screen edits that
 * message and loads its files through AttachmentPresenter, keeping the layout disabled until
 * completedUploads matches the file count. Photos go through AsyncTasks that turn a bitmap into
 * JPEG bytes and append them to the message. While that runs, isUploading is true and every change
 * is sent as a local broadcast. On send, the text is copied into the message and validated, and
 * the question is then posted, edited or cancelled. After a successful submit the screen either
 * returns the message to its caller or opens QuestionActivity under request code 1814, whose
 * result closes this screen.
 */
package com.belvevia.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belvevia.activity.ask.QuestionActivity;
import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.api.request.FileDownloadGet;
import com.belvevia.api.request.ask.NewQuestionPost;
import com.belvevia.api.request.ask.QuestionCancelPut;
import com.belvevia.api.request.ask.QuestionEditPost;
import com.belvevia.api.request.base.RequestListenerErrorProcessed;
import com.belvevia.api.request.base.Response;
import com.belvevia.controllers.ask.AttachmentPresenter;
import com.belvevia.fragment.AskHistoryFragment;
import com.belvevia.fragment.ask.AttachmentFragment;
import com.belvevia.fragment.ask.AudioAttachmentFragment;
import com.belvevia.fragment.ask.PhotoAttachmentFragment;
import com.belvevia.fragment.ask.PhotoSourceFragment;
import com.belvevia.model.FileEntry;
import com.belvevia.model.Message;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.HomePage;
import com.belvevia.utils.ImagePicker;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.VoiceRecorder;
import com.belvevia.utils.ViewUtils;
import com.belvevia.utils.resources.AppStrings;
import com.belvevia.v2.ui.base.App;
import com.lanrenix.babylon.HomePageBackboneActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

/**
 * Holds the single Message being composed and receives every callback from the attachment
 * presenter and the audio, photo and photo-source fragments. All of them read or change that
 * message and the upload flags below.
 */
public class AskQuestionActivity extends BaseActivity
        implements AttachmentPresenter.AttachmentCallback,
        AttachmentPresenter.EditabilityProvider,
        AudioAttachmentFragment.AudioListener,
        PhotoAttachmentFragment.PhotoListener,
        PhotoSourceFragment.PhotoSourceListener {

    /**
     * Log tag used when audio recording fails.
     */
    private static final String tag = AskQuestionActivity.class.getSimpleName();
    /**
     * The question being composed or edited. It is replaced by the server's copy after a
     * successful submit, so later code sees the server id.
     */
    private Message message;
    /**
     * True only when the intent carried a MESSAGE. It selects QuestionEditPost over
     * NewQuestionPost and decides whether a successful submit returns a result or opens
     * QuestionActivity.
     */
    private boolean isEditing;
    /**
     * Kept so that a new validation error can cancel the toast still on screen.
     */
    private Toast toast;
    private EditText messageEditText;

    private Button bookConsultationButton;
    private AttachmentPresenter attachmentController;

    /**
     * Number of the message's files already available or answered by a download request. The
     * parent layout is re-enabled when this equals message.getFiles().size().
     */
    private int completedUploads;
    private ImageButton sendButton;
    /**
     * True while a photo is being loaded or converted. It blocks photo picking through
     * isPhotoPickingEnabled and is folded into the broadcast availability flag.
     */
    private boolean isUploading = false;
    /**
     * Set after a photo has been added in this session; read only for analytics when the question
     * is sent.
     */
    private boolean photoAttached = false;
    /**
     * Set when an audio recording is added; read only for analytics when the question is sent.
     */
    private boolean voiceRecordingAttached = false;

    /**
     * Starts the screen with no MESSAGE extra, so a fresh question is created. The flag controls
     * whether the history button appears.
     */
    public static void startWithHistoryFlag(Activity activity, boolean isHistoryAvailable) {

        Intent intent = new Intent(activity, AskQuestionActivity.class);
        intent.putExtra("IS_HISTORY_AVAILABLE", isHistoryAvailable);
        activity.startActivity(intent);
    }

    /**
     * The photo action extra is written only when it is non-null, so a null argument leaves the
     * intent without it.
     */
    public static void startWithPhotoAction(Activity activity, Integer photoAction, boolean
            historyEnabled) {

        Intent intent = new Intent(activity, AskQuestionActivity.class);
        if (photoAction != null) {
            intent.putExtra("PHOTO_ACTION", photoAction);
        }
        intent.putExtra("IS_HISTORY_AVAILABLE", historyEnabled);
        activity.startActivity(intent);
    }

    /**
     * Starts for result with request code 1. The caller gets RESULT_OK with MESSAGE after an edit,
     * or with ON_DELETE_QUESTION as well after a cancel.
     */
    public static void startWithMessage(Activity activity, Message message,
                                        boolean historyAvailable) {

        Intent intent = new Intent(activity, AskQuestionActivity.class);
        intent.putExtra("MESSAGE", message);
        intent.putExtra("IS_HISTORY_AVAILABLE", historyAvailable);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        // initViews must run first because it assigns bookConsultationButton and messageEditText,
        // which setupConsultationButton and populateExistingMessage use.
        initViews();
        setupConsultationButton();
        // The presenter must exist before loadMessageFromIntent, since populating an existing
        // message adds its files through it.
        attachmentController = new AttachmentPresenter((ViewGroup) findViewById(R.id
                .ask_question_attachment_parent_layout), this, this);
        loadMessageFromIntent();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        View view = findViewById(R.id.ask_question_attachment_frame);
        // When the screen comes back with the attachment frame open, the soft keyboard is kept
        // hidden so it does not cover the frame.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the static bitmap handed to the image viewer in onPhotoClick, so it is not kept
        // after this screen is gone.
        QuestionAttachmentsActivity.attachedPhoto = null;
        super.onDestroy();
    }

    @Override
    public int getColorTheme() {
        return (R.color.grey);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-enabled for every result because photoCallback disables the button until a photo is
        // processed.
        sendButton.setEnabled(true);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 1814 is the request code used for QuestionActivity in finishAskingQuestion. Both
                // an OK and a cancelled result end this screen.
                case 1814:
                    finish();
                    break;
                // Results for 101 go through photoCallback, which counts the photo and starts
                // adding it to the message.
                case 101:
                    ImagePicker.getInstance().handleResultWithCallback(requestCode, resultCode, data,
                            photoCallback);
                    break;
                // Results for 102 only show the bitmap as a preview in the photo fragment; nothing
                // is added to the message here.
                case 102:
                    ImagePicker.getInstance().handleResultWithCallback(requestCode, resultCode, data, new
                            ImagePicker.ImageCallback() {
                                @Override
                                public void onBitmapReady(Bitmap bitmap) {
                                    if (bitmap != null) {
                                        showPhotoInFragment(bitmap);
                                    }
                                }
                            });
            }
        } else {
            if (1814 == requestCode &&
                    resultCode == Activity.RESULT_CANCELED) {
                finish();
            } else {
                // For any non-OK result of the two picker requests, the attachment frame is shown
                // again if it had been left invisible.
                if (requestCode == 102 || requestCode ==
                        101) {
                    View view = findViewById(R.id.ask_question_attachment_frame);
                    if (view != null && view.getVisibility() == View.INVISIBLE) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Frees the recorder and player whenever the screen leaves the foreground.
        VoiceRecorder.getInstance().releaseAll();
        super.onPause();
    }

    /**
     * Completes the cancel request started by deleteQuestion. It re-enables the layout that call
     * disabled, hides the progress bar, then hands the error text to handleDeleteResult.
     */
    private final RequestListenerErrorProcessed cancelQuestionListener = new
            RequestListenerErrorProcessed() {
                @Override
                public void onRequestComplete(Response response, String errorMessage) {
                    if (AskQuestionActivity.this != null) {
                        ViewUtils.setViewGroupEnabled((ViewGroup) findViewById(R.id
                                .ask_question_parent_layout), true);
                        setProgressBarVisible(false);
                        handleDeleteResult(errorMessage);
                    }

                }
            };

    private void handleDeleteResult(String errorMessage) {
        // An empty error means the cancel succeeded. The caller receives ON_DELETE_QUESTION with
        // the message, and the screen closes.
        if (TextUtils.isEmpty(errorMessage)) {
            Intent intent = new Intent();
            intent.putExtra("ON_DELETE_QUESTION", true);
            intent.putExtra("MESSAGE", message);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(AskQuestionActivity.this, errorMessage, Toast
                    .LENGTH_SHORT).show();
        }
    }


    /**
     * addFile appends, so the new audio entry is the last one. With two files already present, the
     * size becomes 3 and position 2 is shown.
     */
    private void addAudioFile(byte[] audio) {
        message.addFile(audio, FileEntry.FileType.AUDIO);
        int position = message.getFiles().size() - 1;
        showAttachment(message.getFiles().get(position));
        // Refreshing afterwards lets the fragment recheck canAddAudio against the message that now
        // holds the recording.
        refreshAttachmentFragment();
    }

    private void handleFileUploadResponse(Response<FileEntry> response) {
        // Only a response whose entry carries data is shown. The layout is enabled once every file
        // of the message has been counted.
        if (response.getData() != null && response.getData().getData() != null) {
            attachmentController.addAttachment(response.getData(), this);
            if (completedUploads == message.getFiles().size()) {
                ViewUtils.setViewGroupEnabled((ViewGroup) findViewById(R.id
                        .ask_question_parent_layout), true);
            }
        }
    }

    /**
     * Updates the audio button from the presenter's canAddAudio rule, then broadcasts whether
     * another photo may be added. The fragment may not exist yet, in which case only the broadcast
     * is sent.
     */
    private void refreshAttachmentFragment() {
        AttachmentFragment fragment = (AttachmentFragment) getSupportFragmentManager
                ().findFragmentById(R.id.ask_question_attachment_frame);
        if (fragment != null) {
            fragment.setAudioAvailable(attachmentController.canAddAudio(message));
        }
        broadcastAttachmentChange();
    }

    private void showAttachment(FileEntry entry) {
        attachmentController.addAttachment(entry, this);
        attachmentController.setVisibility(View.VISIBLE);
    }

    private void submitQuestionTask() {
        // Hides the keyboard before the submit task disables the layout and shows progress.
        ViewUtils.hideKeyboard(AskQuestionActivity.this, (EditText) AskQuestionActivity.this
                .findViewById(R.id.edit_text_message));
        createSubmitTask().execute();
    }

    private void finishAskingQuestion() {
        // Analytics properties are added only for attachment kinds added in this session. A failed
        // JSON put is printed and the event is still tracked.
        JSONObject params = new JSONObject();
        if (photoAttached) {
            try {
                params.put(AnalyticsEvent.ASK_BOOKED_PHOTO_ATTACHED.getValue(), AnalyticsEvent.PROP_YES
                        .getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (voiceRecordingAttached) {
            try {
                params.put(AnalyticsEvent.ASK_VOICE_RECORDING_ATTACHED.getValue(), AnalyticsEvent.PROP_YES
                        .getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Analytics.track(AnalyticsEvent.USER_ASKS_QUESTION, params, null);
        Analytics.setPeopleProperty(AnalyticsEvent.PROP_DATE_OF_QUESTION_ASKED, ViewUtils.getUtcTimestamp());
        // The last-answer-read date is reset to an empty value each time a question is sent.
        Analytics.setPeopleProperty(AnalyticsEvent.PROP_DATE_OF_LAST_ANSWER_READ, "");
        Analytics.increment(AnalyticsEvent.PROP_NUMBER_OF_QUESTION_ASKED);
        // An edit returns the server's message to the caller started by startWithMessage. A new
        // question instead opens QuestionActivity with a data-free copy; its result under 1814
        // later ends this screen.
        if (isEditing) {
            Intent intent = new Intent();
            intent.putExtra("MESSAGE", message);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            QuestionActivity.startForResult(attachmentController.copyWithoutData
                    (message), this, 1814, true);
        }
    }

    /**
     * The text is stored into the message before validation, because ValidationResult reads it
     * from the message rather than from the field.
     */
    public void onSendMessageClick(View view) {
        saveMessageText();
        validateAndSend();
    }

    public void onAttachClick(View view) {

        int writePermissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        int recordAudioPermissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO);
        // The frame opens only when storage, camera and audio permissions are all granted.
        // Otherwise all three are requested together under request code 106.
        if (writePermissionCheck == PackageManager.PERMISSION_GRANTED &&
                cameraPermissionCheck == PackageManager.PERMISSION_GRANTED &&
                recordAudioPermissionCheck == PackageManager.PERMISSION_GRANTED) {
            toggleAttachmentFrame();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                    106);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
    int[] grantResults) {
        switch (requestCode) {
            case 106: {
                // An empty result array, as when the request is interrupted, is treated as a
                // denial and shows the dialog.
                if (grantResults.length > 0 && allGranted(grantResults)) {
                    toggleAttachmentFrame();
                } else {
                    new MaterialDialog.Builder(this).content(R.string.general_request_permission)
                            .positiveText(R.string.general_ok)
                            .dismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            })
                            .show();
                }
                break;
            }
        }
    }

    /**
     * Returns true for an empty array, which is why the caller checks the length first.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void toggleAttachmentFrame() {

        // The attachment fragment is created and attached on first use only. Later calls reuse it
        // by looking it up in the frame.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.ask_question_attachment_frame);

        if (fragment == null) {
            fragment = new AttachmentFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.ask_question_attachment_frame, fragment).commitAllowingStateLoss();
        }
        View view = AskQuestionActivity.this.findViewById(R.id.ask_question_attachment_frame);
        // Toggles state: a VISIBLE frame goes to INVISIBLE, and any other state (INVISIBLE or
        // GONE) goes to VISIBLE.
        boolean isFrameVisible = view.getVisibility() == View.VISIBLE;
        int visibility = isFrameVisible ? View.INVISIBLE : View.VISIBLE;
        animateAttachmentFrame(view, fragment, visibility);
    }

    private void animateAttachmentFrame(View view, final Fragment fragment, final int
            visibility) {
        // Opening animates the frame to alpha 1 and closing to alpha 0. animateViewAlpha also uses
        // that alpha to choose the slide offset.
        final boolean isOpened = visibility == View.VISIBLE;
        if (isOpened) {
            animateViewAlpha(view, 1, createAnimationListener(view, fragment, visibility));
        } else {
            animateViewAlpha(view, 0, createAnimationListener(view, fragment, visibility));
        }
    }

    @NonNull
    private AnimatorListenerAdapter createAnimationListener(final View view, final Fragment
            fragment, final int visibility) {
        // The frame's visibility is applied only in onAnimationEnd, so during the animation it
        // keeps its old state. The message layout fades out at the start and back in afterwards.
        final boolean isOpened = visibility == View.VISIBLE;
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                setMessageLayoutAlpha(0);
                // The keyboard is hidden only when opening, so it does not overlap the frame that
                // is sliding in.
                if (isOpened) {
                    ViewUtils.hideKeyboard(AskQuestionActivity.this, messageEditText);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(visibility);
                setAttachmentFragmentVisible(isOpened, fragment);
            }
        };
    }

    /**
     * Opening shows the fragment and refreshes its audio button. Closing hides it and forces the
     * keyboard visible so typing can resume. In both cases the fragment's user-visible hint is
     * updated and the message layout fades back in.
     */
    private void setAttachmentFragmentVisible(boolean isOpened, Fragment fragment) {
        if (isOpened) {
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            refreshAttachmentFragment();
        } else {
            getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        fragment.setUserVisibleHint(isOpened);
        setMessageLayoutAlpha(1);
    }

    /**
     * Closing slides the view down by its own height, opening slides it back, and both fade it
     * over 300 ms. The listener sets the final visibility when the animation ends.
     */
    private void animateViewAlpha(View view, float alpha, AnimatorListenerAdapter listenerAdapter) {
        view.animate().translationY(alpha == 0 ? view.getHeight() : 0)
                .setDuration(300)
                .alpha(alpha)
                .setListener(listenerAdapter);
    }

    /**
     * Takes 0 or 1 and fades the message input area to that alpha over 300 ms, matching the frame
     * animation.
     */
    private void setMessageLayoutAlpha(int alphaValue) {
        View layoutMessage = findViewById(R.id.layout_message);
        layoutMessage.animate().alpha(alphaValue).setDuration(300);
    }

    private void initViews() {
        initializeTopBar();
        messageEditText = (EditText) findViewById(R.id.edit_text_message);
        sendButton = (ImageButton) findViewById(R.id.btn_send_question);
        bookConsultationButton = (Button) findViewById(R.id.ask_question_btn_book_consultation);
        // Tapping the text field closes the attachment frame if it is open, so the field and frame
        // are not both in use.
        messageEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View attachmentFrame = findViewById(R.id.ask_question_attachment_frame);
                if (attachmentFrame.getVisibility() == View.VISIBLE) {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.ask_question_attachment_frame);
                    if (fragment != null) {
                        animateAttachmentFrame(attachmentFrame, fragment, View.INVISIBLE);
                    }
                }
            }
        });
        setupTopBar();
        // The how-to dialog is shown once: the first-launch flag is cleared right after it
        // appears.
        if (PreferencesManager.getInstance(this).isFirstAskLaunch()) {
            showHowToAskDialog();
            PreferencesManager.getInstance(this).setFirstAskLaunch(false);
        }
    }

    public void setupConsultationButton() {

        // Consultation opens are tracked even when offline. The booking screen is started only
        // when a network is available, with two page extras telling it which pages to show.
        bookConsultationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject params = new JSONObject();
                try {
                    params.put(AnalyticsEvent.CONSULTATION_OPENED_LOCATION.getValue(), AnalyticsEvent
                            .CONSULTATION_OPENED_LOCATION_ASK.getValue());
                    params.put(AnalyticsEvent.PROP_SOURCE.getValue(), AnalyticsEvent.PROP_APP.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Analytics.track(AnalyticsEvent.CONSULTATION_OPENED, params, null);
                Analytics.increment(AnalyticsEvent.PROP_NUMBER_OF_CONSULTATION_OPENED);
                if (ViewUtils.isNetworkAvailable(AskQuestionActivity.this)) {
                    Intent intent = new Intent(AskQuestionActivity.this,
                            HomePageBackboneActivity.class);
                    intent.putExtra("PAGE1", HomePage.LOADING_SCREEN);
                    intent.putExtra("PAGE2", HomePage.BOOK_APPOINTMENT);
                    startActivity(intent);
                } else {
                    Toast.makeText(AskQuestionActivity.this, AppStrings.getString3(R.string
                                    .general_offline_error),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The history button appears only when the starter passed IS_HISTORY_AVAILABLE as true; the
     * how-to button always appears.
     */
    private void setupTopBar() {
        setTitle(AppStrings.getString3(R.string.ask_question_title_new));
        setRightImageButton(howToAskClickListener, R.drawable.ask_how_to);
        if (getIntent().getBooleanExtra("IS_HISTORY_AVAILABLE", false)) {
            setSecondRightImageButton(historyClickListener, R.drawable.ask_question_history);
        }
    }

    private final View.OnClickListener historyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewUtils.hideKeyboard(AskQuestionActivity.this, messageEditText);
            // Playback is stopped before the history fragment covers this screen.
            VoiceRecorder.getInstance().stopPlayback();
            startFragment(new AskHistoryFragment(), true, AskHistoryFragment.TAG);
        }
    };

    private final View.OnClickListener howToAskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewUtils.hideKeyboard(AskQuestionActivity.this, messageEditText);
            showHowToAskDialog();
        }
    };

    /**
     * The dialog has a custom hint layout and a single confirm button, with no other action on
     * dismiss.
     */
    public void showHowToAskDialog() {

        new MaterialDialog.Builder(AskQuestionActivity.this).title(AppStrings.getString3(R
                        .string.ask_how_to_ask))
                .positiveText(AppStrings.getString3(R.string.ask_i_got_it))
                .positiveColorRes(R.color.white).customView(R.layout.ask_hint_screen_dialog, false)
                .backgroundColor(AskQuestionActivity.this.getResources().getColor(R
                        .color.green_ask_dialog)).show();
    }

    private void loadMessageFromIntent() {

        // A missing MESSAGE extra means a new question. Otherwise the serialized message is edited
        // and its text and files are shown.
        if (getIntent().getSerializableExtra("MESSAGE") == null) {
            message = Message.createNewMessage();
        } else {
            message = (Message) getIntent().getSerializableExtra("MESSAGE");
            isEditing = true;
            populateExistingMessage();
        }
    }

    private void populateExistingMessage() {

        // addAllFiles returns how many files it could show. If that is fewer than the message
        // holds, the layout stays disabled until fileDownloadListener and handleFileUploadResponse
        // raise completedUploads to the file count.
        completedUploads += attachmentController.addAllFiles(message.getFiles(), this);
        if (completedUploads != message.getFiles().size()) {
            ViewUtils.setViewGroupEnabled((ViewGroup) findViewById(R.id.ask_question_parent_layout), false);
        }

        String messageText = message.getText();
        if (!TextUtils.isEmpty(messageText)) {
            messageEditText.setText(messageText);
            // Places the cursor after the existing text so that typing continues at its end.
            messageEditText.setSelection(messageText.length());
        }
    }

    private void processPhoto(final Bitmap bitmap) {
        // A null bitmap is ignored. Otherwise the file path is null, which makes
        // prepareAttachedPhoto compress the given bitmap.
        if (bitmap != null) {
            this.uploadPhotoInBackground(bitmap, null);
        }
    }

    private void uploadPhotoInBackground(final Bitmap bitmap, final String filePath) {
        // onPreExecute and onPostExecute run on the UI thread, and only the bitmap conversion and
        // append run in the background. The result is skipped if the screen is finishing.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showUploadStarted();
            }

            @Override
            protected Void doInBackground(Void... params) {
                prepareAttachedPhoto(filePath, bitmap);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (isFinishing()) {
                    return;
                }
                onPhotoUploadFinished();
            }
        }.execute();
    }

    private void onPhotoUploadFinished() {
        setProgressBarVisible(false);
        sendButton.setEnabled(true);
        // The photo appended in the background is the last file, so its index is size minus one.
        int position = message.getFiles().size() - 1;
        showAttachment(message.getFiles().get(position));
        isUploading = false;
        broadcastAttachmentChange();
    }

    /**
     * Raises the upload flag before broadcasting, so listeners see photo picking as unavailable.
     */
    private void showUploadStarted() {
        setProgressBarVisible(true);
        isUploading = true;
        broadcastAttachmentChange();
    }

    private void prepareAttachedPhoto(String filePath, Bitmap bitmap) {
        Bitmap photo;
        // Without a path, the given bitmap is compressed. With a path, the bitmap is loaded from
        // the file with its rotation applied.
        if (TextUtils.isEmpty(filePath)) {
            photo = ImagePicker.getInstance().compressBitmap(bitmap);
        } else {
            photo = ImagePicker.getInstance().loadRotatedBitmap(new File(filePath));
        }
        addPhotoFile(photo);
    }

    private void addPhotoFile(Bitmap photo) {
        // A null photo adds nothing. Otherwise it is encoded as JPEG at quality 100, and those
        // bytes are what the message stores.
        if (photo != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] photoData = stream.toByteArray();
            message.addFile(photoData, FileEntry.FileType.PHOTO);
            broadcastAttachmentChange();
        }
    }

    private void broadcastAttachmentChange() {
        Intent broadcast = new Intent("NEW_IMAGE_ATTACHMENT_ADDED");
        // The extra is true only when the presenter allows another photo and no photo is being
        // processed. For example, it is false during an upload even if no photo is attached yet.
        broadcast.putExtra("IS_NEW_PHOTO_ATTACHMENT_AVAILABLE",
                attachmentController.canAddPhoto(message) && !isUploading);
        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(broadcast);
    }

    private void showPhotoInFragment(Bitmap photo) {
        // Shows the bitmap as a preview only; it is not added to the message until
        // onPhotoConfirmed.
        AttachmentFragment fragment = (AttachmentFragment) getSupportFragmentManager().findFragmentById(R
                .id.ask_question_attachment_frame);
        if (fragment != null) {
            PhotoAttachmentFragment photoFragment = fragment.getPhotoFragment();
            photoFragment.showPhoto(photo);
            photoFragment.setPreviewVisible(true);
        }
    }

    private final ImagePicker.ImageCallback photoCallback =
            new ImagePicker.ImageCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    // A picked file that could not be decoded gives no bitmap and changes nothing.
                    if (AskQuestionActivity.this != null && bitmap != null) {
                        Analytics.increment(AnalyticsEvent.ASK_PHOTO_ATTACHED);
                        Analytics.setPeopleProperty(AnalyticsEvent.PROP_ASK_PHOTO_EVER_ATTACHED, AnalyticsEvent.PROP_YES.getValue());
                        sendButton.setEnabled(false);
                        processPhoto(bitmap);
                    }
                }
            };

    private void saveMessageText() {
        // The field is looked up again before its text is read, and leading and trailing spaces
        // are trimmed. An input of only spaces becomes empty, which validation then treats as
        // missing text.
        messageEditText = (EditText) findViewById(R.id.edit_text_message);
        String text = messageEditText.getText().toString().trim();
        message.setText(text);
        PreferencesManager.getInstance().saveLastLaunchDate();
        Analytics.setPeopleProperty(AnalyticsEvent.PROP_DATE_ASK_OPENED, ViewUtils.getUtcTimestamp());
    }

    private void validateAndSend() {
        // Offline sends are refused with a toast, and the send button is re-enabled so the user
        // can retry.
        if (!ViewUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, AppStrings.getString3(R
                    .string.general_offline_error), Toast.LENGTH_LONG).show();
            sendButton.setEnabled(true);
        } else {
            ValidationResult result = validateMessage(message);
            // Valid questions are submitted, an edited question left with no text and no files is
            // cancelled, and anything else shows the validation error.
            if (result.status == ValidationResult.STATUS_VALID) {
                ViewUtils.hideKeyboard(this,
                        (EditText) findViewById(R.id.edit_text_message));
                com.appsflyer.AppsFlyerLib.trackEvent(this, "Question Asked", (Map) null);
                submitQuestionTask();
            } else if (result.status == ValidationResult.STATUS_DELETE) {
                deleteQuestion();
            } else {
                showValidationError(result);
                sendButton.setEnabled(true);
            }
        }
    }

    private void deleteQuestion() {
        // Uses the message's id to build the cancel request. The layout is disabled until
        // cancelQuestionListener answers; offline, only a toast is shown.
        if (ViewUtils.isNetworkAvailable(this)) {
            setProgressBarVisible(true);
            ViewUtils.setViewGroupEnabled((ViewGroup) findViewById(R.id.ask_question_parent_layout),
                    false);
            QuestionCancelPut.newDeleteQuestionPut(String.valueOf(message.getId())
            ).execute(this, cancelQuestionListener);
        } else {
            Toast.makeText(this, AppStrings.getString3(R.string.general_offline_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void showValidationError(ValidationResult result) {
        // Cancelling the previous toast keeps repeated taps from queueing several copies of the
        // same error.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, result.errorMessage, Toast.LENGTH_SHORT);
        toast.show();
    }

    // Decides whether a message is sent, deleted (an edited question left empty) or rejected.
    private static class ValidationResult {

        /**
         * Codes held in status, one per outcome decided in the constructor.
         */
        public static final int STATUS_INVALID = 3;
        public static final int STATUS_DELETE = 2;
        public static final int STATUS_VALID = 1;
        int status;
        String errorMessage;

        public ValidationResult(Message question) {
            // Examples: empty text with id 5 and no files gives DELETE; empty text with id 0 and
            // an audio file gives VALID; empty text with only a photo gives INVALID with an error
            // message; any non-empty text gives VALID whatever the files.
            if (TextUtils.isEmpty(question.getText())) {
                // The delete case needs a non-zero id, so a new question with nothing in it is
                // rejected rather than deleted.
                if (question.getId() != 0 && question.getFiles().isEmpty()) {
                    status = STATUS_DELETE;
                } else if (question.hasAudio()) {
                    status = STATUS_VALID;
                } else {
                    errorMessage = AppStrings.getString3(R.string.ask_question_message_is_required);
                    status = STATUS_INVALID;
                }
            } else {
                status = STATUS_VALID;
            }

        }
    }

    private ValidationResult validateMessage(Message message) {
        return new ValidationResult(message);
    }

    @Override
    public void onDeleteAttachment(FileEntry entry) {
        // The file is removed from the message by name and from the presenter's views. The refresh
        // then re-checks the audio and photo limits.
        message.deleteFile(entry.getName());
        attachmentController.removeAttachment(entry);
        refreshAttachmentFragment();
    }

    @Override
    public void onPhotoClick(FileEntry entry) {
        // The photo is decoded into the static QuestionAttachmentsActivity.attachedPhoto before
        // ImageActivity starts; onDestroy clears that field.
        QuestionAttachmentsActivity.attachedPhoto = BitmapFactory.decodeByteArray(entry
                .getData(), 0, entry.getData().length);
        startActivity(new Intent(this, ImageActivity.class));
    }

    @Override
    public void onRemoveAttachment(FileEntry entry) {
        // Shows progress and requests the entry's file from the server. The answer, success or
        // error, arrives in fileDownloadListener.
        setProgressBarVisible(true);
        FileDownloadGet
                .createFileDownloadGet(entry)
                .execute(this, fileDownloadListener);
    }

    private RequestListenerErrorProcessed<FileEntry> fileDownloadListener =
            new RequestListenerErrorProcessed<FileEntry>() {
                @Override
                public void onRequestComplete(Response<FileEntry> data, String errorMessage) {
                    // Each answer, success or failure, adds one to completedUploads. For example,
                    // with 3 files of which addAllFiles showed 1, the second answer gives 2 and
                    // keeps progress visible, and the third gives 3 and hides it.
                    if (isFinishing()) {
                        return;
                    }
                    completedUploads++;
                    boolean isLoaded = completedUploads == message.getFiles().size();
                    setProgressBarVisible(!isLoaded);
                    if (TextUtils.isEmpty(errorMessage)) {
                        handleFileUploadResponse(data);
                    } else {
                        // On error, the layout is enabled only once every file has been counted,
                        // and the error text is always shown.
                        if (isLoaded) {
                            ViewUtils.setViewGroupEnabled((ViewGroup) findViewById(R.id
                                    .ask_question_parent_layout), true);
                        }
                        Toast.makeText(AskQuestionActivity.this, errorMessage,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            };

    @Override
    public boolean isEditable() {
        // Every attachment on this screen can be edited or removed.
        return true;
    }

    @Override
    public void onAudioRecorded(byte[] audio) {
        // The flag is set before the file is added; it only feeds the send analytics.
        voiceRecordingAttached = true;
        addAudioFile(audio);
    }

    @Override
    public void onRecordFailed() {
        // A failed recording is only logged; the message is left unchanged.
        AppLogger.error(tag, "Record Failed");
    }

    @Override
    public void onPhotoFileSelected(final String path) {
        // The flag is raised before the task starts, so photo picking is blocked at once.
        isUploading = true;
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected void onPreExecute() {
                showUploadStarted();
            }

            @Override
            protected Bitmap doInBackground(Void... params) {
                // Loads the bitmap from the selected path with its rotation applied, off the UI
                // thread.
                return ImagePicker.getInstance().loadRotatedBitmap(new File(path));
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (isFinishing()) {
                    return;
                }
                handleLoadedPhoto(bitmap);
            }
        }.execute();
    }

    private void handleLoadedPhoto(Bitmap bitmap) {
        setProgressBarVisible(false);
        // A null bitmap only clears the upload state. Otherwise a second task appends it, without
        // marking the photo fragment as attached.
        if (bitmap != null) {
            this.uploadBitmapInBackground(bitmap, false);
        } else {
            isUploading = false;
            broadcastAttachmentChange();
        }
    }

    @Override
    public void onGalleryClick() {
        // Does nothing when the presenter already allows no more photos.
        if (attachmentController.canAddPhoto(message)) {
            ImagePicker.getInstance().pickFromGallery(this);
        }
    }

    @Override
    public boolean isPhotoPickingEnabled() {
        return !isUploading && attachmentController.canAddPhoto(message);
    }

    @Override
    public void onCameraClick() {
        ImagePicker.getInstance().captureFromCamera(this);
    }

    @Override
    public void onPhotoConfirmed(Bitmap photo) {
        // Confirmed previews are added only if another photo is allowed, and the photo fragment is
        // then marked as attached.
        if (attachmentController.canAddPhoto(message)) {
            isUploading = true;
            uploadBitmapInBackground(photo, true);
        }
    }

    @NonNull
    private void uploadBitmapInBackground(final Bitmap photo, final boolean addAfterInBackground) {
        new AsyncTask<Bitmap, Void, Void>() {
            @Override
            protected void onPreExecute() {
                showPhotoUploadStarted();
            }

            @Override
            protected Void doInBackground(Bitmap... bitmaps) {
                addPhotoFile(photo);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (isFinishing()) {
                    return;
                }
                finishPhotoUpload(addAfterInBackground);
            }
        }.execute(photo);
    }

    private void showPhotoUploadStarted() {
        isUploading = true;
        setProgressBarVisible(true);
        broadcastAttachmentChange();
    }

    /**
     * Shows the appended photo and clears the upload flag. It also sets photoAttached, which
     * finishAskingQuestion reports, and records the photo in analytics.
     */
    private void finishPhotoUpload(boolean addAfterInBackground) {
        int position = message.getFiles().size() - 1;
        showAttachment(message.getFiles().get(position));
        setProgressBarVisible(false);
        isUploading = false;
        photoAttached = true;
        if (addAfterInBackground) {
            showPhotoInAttachments();
        }
        broadcastAttachmentChange();
        Analytics.increment(AnalyticsEvent.ASK_PHOTO_ATTACHED);
        Analytics.setPeopleProperty(AnalyticsEvent.PROP_ASK_PHOTO_EVER_ATTACHED, AnalyticsEvent.PROP_YES.getValue());
        broadcastAttachmentChange();
    }

    private void showPhotoInAttachments() {
        // The fragment may not exist yet; in that case nothing is marked.
        AttachmentFragment attachmentFragment = (AttachmentFragment) getSupportFragmentManager().findFragmentById(R
                .id.ask_question_attachment_frame);
        if (attachmentFragment != null) {
            PhotoAttachmentFragment photoFragment = attachmentFragment.getPhotoFragment();
            photoFragment.setPhotoAttached(true);
        }
    }

    private AsyncTask<Void, Void, Response<Message.Question>> createSubmitTask() {
        // The layout is disabled while the request runs. It is re-enabled only if the screen is
        // not finishing when the response arrives.
        return new AsyncTask<Void, Void, Response<Message.Question>>() {
            @Override
            protected void onPreExecute() {
                setProgressBarVisible(true);
                ViewUtils.setViewGroupEnabled((ViewGroup) findViewById(R.id.ask_question_parent_layout), false);
            }

            @Override
            protected Response<Message.Question> doInBackground(Void... params) {
                return executeQuestionRequest();
            }

            @Override
            protected void onPostExecute(Response<Message.Question> result) {
                if (!isFinishing()) {
                    setProgressBarVisible(false);
                    ViewUtils.setViewGroupEnabled((ViewGroup) findViewById(R.id.ask_question_parent_layout), true);
                    handleQuestionResponse(result);
                }
            }
        };
    }

    private Response<Message.Question> executeQuestionRequest() {
        Response<Message.Question> response;
        // The request runs synchronously on the task's background thread, as an edit or a new post
        // depending on isEditing. The shared cache is cleared after either one.
        if (isEditing) {
            response = new QuestionEditPost().withEntry(message).execute();
        } else {
            response = new NewQuestionPost().withEntry(message).execute();
        }
        NewQuestionPost.deleteCache();
        return response;
    }

    private void handleQuestionResponse(Response<Message.Question> response) {
        // Success needs a response holding a question with a non-null id. The server's question
        // then replaces the local message, and saveMessageText writes the field's text back onto
        // it before the screen finishes.
        if (response.isSuccess() && response.getData() != null &&
                response.getData().getQuestion() != null &&
                response.getData().getQuestion().getId() != null) {
            message = response.getData().getQuestion();
            saveMessageText();
            finishAskingQuestion();
        } else {
            showSubmitError(response);
        }
    }

    private void showSubmitError(Response<Message.Question> response) {
        // Uses the server's user-facing error when present, otherwise a generic sending problem
        // string.
        String errorMessage = response.getUserResponseError();
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = AppStrings.getString3(R.string.ask_problem_with_sending);
        }
        // Status 429 adds a note that the message was discarded; every other failure shows the
        // error as a long toast.
        if (response.getStatus() == 429) {
            showDiscardedMessage(errorMessage);
        } else {
            Toast.makeText(AskQuestionActivity.this,
                    errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    private void showDiscardedMessage(String errorMessage) {
        String discardedMessage =
                errorMessage + " " +
                        AppStrings.getString3(R.string.ask_question_message_discarded);
        // The discarded notice is shown only while the app is in the foreground; otherwise nothing
        // is displayed.
        if (App.getInstance().isInForeground()) {
            Toast.makeText(AskQuestionActivity.this,
                    discardedMessage, Toast.LENGTH_LONG).show();
        }
    }
}
