/*
 * Every check screen is a fragment swapped into one container, and the fragments call back through
 * the listener methods to speak, animate the heart or report error-screen choices. onCreate saves
 * the launch extras and application settings into PreferenceStore and static fields, then builds
 * the Volley queue and the speech engine. startFlow uses the stored "KEY_EXPORT_DONE_2" flag and
 * the network state to pick the loading or welcome screen. The sync broadcast is only received
 * between onStart and onStop, so onStart checks the same flag again in case a download finished in
 * between.
 */
package com.belvevia.triage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.belvevia.activity.ask.QuestionActivity;
import com.belvevia.triage.app.AppConfig;
import com.belvevia.triage.fragment.BaseTriageFragment;
import com.belvevia.triage.fragment.BodyImageFragment;
import com.belvevia.triage.fragment.CheckWelcomeFragment;
import com.belvevia.triage.fragment.ErrorFragment;
import com.belvevia.triage.fragment.LoadingFragment;
import com.belvevia.triage.reminder.MixpanelTracker;
import com.belvevia.triage.service.TriageSyncService;
import com.belvevia.triage.util.AnalyticsEvent;
import com.belvevia.triage.util.CommonUtils;
import com.belvevia.triage.util.PreferenceStore;
import com.belvevia.triage.util.StringPrefixes;
import com.belvevia.triage.view.TalkingPulsingHeart;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

/**
 * The symptom checker's screen: it hosts the check fragments (welcome, gender, body image,
 * questions, outcome, rating...) in R.id.activity_home_fragment_container under a talking heart
 * that speaks their messages. It first brings the local body-part and question data up to date
 * (TriageSyncService), showing the loading screen until a first download has finished.
 * <p>
 * Extras, all optional: {@link #KEY_AUTH_CODE} (the user's token for the check servers),
 * {@link #KEY_PATIENT_ID}, {@link #KEY_PATIENT_GENDER} ("male", "female" or empty when unknown) and
 * {@link #KEY_PATIENT_DOB} (yyyy-MM-dd); without them the values stored by an earlier check are
 * used.
 */
public class CheckActivity extends AppCompatActivity implements BaseTriageFragment.FragmentListener, TextToSpeech.OnInitListener {

    /**
     * Intent extra keys read by storeExtras; KEY_PATIENT_GENDER is also the argument key that
     * showWelcome passes to the welcome fragment.
     */
    public static final String KEY_AUTH_CODE = "KEY_AUTH_CODE";
    public static final String KEY_PATIENT_ID = "KEY_PATIENT_ID";
    public static final String KEY_PATIENT_GENDER = "KEY_PATIENT_GENDER";
    public static final String KEY_PATIENT_DOB = "KEY_PATIENT_DOB";

    private static final String TAG = CheckActivity.class.getSimpleName();
    /**
     * The only action syncReceiver is registered for.
     */
    private static final String SYNC_COMPLETE_ACTION = "com.belvevia.triage.SYNC_COMPLETE";
    /**
     * Used both as the error screen's button label and as the action onErrorAction compares with,
     * so the two uses must stay the same text.
     */
    private static final String TRY_AGAIN = "Try Again";

    /**
     * The check's Mixpanel client, made from the configured token.
     */
    public static MixpanelAPI mixpanel;

    /**
     * ButterKnife.bind in onCreate fills these and unbind in onDestroy releases them; the speech
     * callbacks check for null because they can still run after that.
     */
    @BindView(R.id.animated_avatar_check_activity)
    TalkingPulsingHeart mAnimatedAvatar;

    @BindView(R.id.activity_check_exit_btn)
    AppCompatImageView mExitBtn;

    @BindView(R.id.activity_check_volume_btn)
    ToggleButton mVolumeBtn;

    private Unbinder unbinder;
    private RequestQueue requestQueue;
    private TextToSpeech tts;
    /**
     * Becomes true only in onInit, once the engine has started and accepted UK English; until then
     * speak does nothing.
     */
    private boolean ttsReady;
    /**
     * The last message shown, spoken once the speech engine is ready.
     */
    private String lastMessage;

    /**
     * Broadcasts that say an export is still in progress are ignored. A missing
     * "KEY_EXPORT_SUCCESSFUL" extra counts as a failure.
     */
    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getBooleanExtra("KEY_EXPORT_IN_PROGRESS", false)) {
                onSyncFinished(intent.getBooleanExtra("KEY_EXPORT_SUCCESSFUL", false));
            }
        }
    };

    /**
     * These callbacks can arrive off the main thread, so the view changes are posted with
     * runOnUiThread.
     */
    private final UtteranceProgressListener ttsListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAnimatedAvatar != null) {
                        mAnimatedAvatar.showTalking();
                    }
                }
            });
        }

        @Override
        public void onDone(String utteranceId) {
            resetAvatar();
        }

        @Override
        public void onError(String utteranceId) {
            resetAvatar();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        unbinder = ButterKnife.bind(this);
        // Static, and set before any fragment is created; the application context is stored rather
        // than this activity.
        BodyImageFragment.appContext = getApplicationContext();
        // storeExtras has to run before startFlow so that showWelcome reads the new gender.
        // loadConfig sets the server prefixes before any fragment sends a request.
        storeExtras();
        loadConfig();
        requestQueue = Volley.newRequestQueue(this);
        setUpVolumeButton();
        // The engine starts asynchronously and reports through onInit; messages shown before that
        // are kept in lastMessage.
        tts = new TextToSpeech(this, this);
        tts.setOnUtteranceProgressListener(ttsListener);

        // Runs on every create, including recreation after a configuration change, so those count
        // as openings too.
        MixpanelTracker tracker = new MixpanelTracker(this, null);
        tracker.trackEvent(AnalyticsEvent.CHECK_OPENED);
        tracker.trackCount(AnalyticsEvent.NUMBER_CHECK_OPENED.getLabel());
        tracker.trackProperty(AnalyticsEvent.DATE_LAST_OPENED.getLabel(), CommonUtils.getCurrentTimestamp());

        // After recreation the fragment manager has already restored the screen that was shown, so
        // the flow is started only on a fresh create.
        if (savedInstanceState == null) {
            startFlow();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(SYNC_COMPLETE_ACTION);
        // From API 33 the receiver is registered as not exported, so only broadcasts sent from
        // inside this app reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(syncReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(syncReceiver, filter);
        }
        // A download that ended while this screen was away
        PreferenceStore store = PreferenceStore.getInstance(this);
        // Covers a download that ended while the receiver was unregistered. For example, the user
        // leaves during the first download, it completes, and on return the loading screen is
        // replaced by the welcome screen.
        if (currentFragment() instanceof LoadingFragment && store.getBoolean("KEY_EXPORT_DONE_2", false)
                && !store.getBoolean("KEY_EXPORT_IN_PROGRESS", false)) {
            showWelcome();
        }
    }

    @Override
    protected void onStop() {
        // Balances the registration made in onStart.
        unregisterReceiver(syncReceiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine and sends any queued Mixpanel events before the activity goes
        // away.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        if (mixpanel != null) {
            mixpanel.flush();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Keeps the user's token, id, gender and date of birth passed in for the check's requests.
     */
    private void storeExtras() {
        PreferenceStore store = PreferenceStore.getInstance(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each value is written only when its key is present, so a launch without extras keeps
            // the values from an earlier check.
            if (extras.containsKey(KEY_AUTH_CODE)) {
                store.setAccessToken(extras.getString(KEY_AUTH_CODE));
            }
            if (extras.containsKey(KEY_PATIENT_ID)) {
                store.setPatientId(extras.getString(KEY_PATIENT_ID));
            }
            if (extras.containsKey(KEY_PATIENT_GENDER)) {
                // A gender or date key that is present with a null value is stored as "", which
                // clears the earlier value.
                store.setPatientGender(nonNull(extras.getString(KEY_PATIENT_GENDER)));
            }
            if (extras.containsKey(KEY_PATIENT_DOB)) {
                store.setPatientDob(nonNull(extras.getString(KEY_PATIENT_DOB)));
            }
        }
        // A guest age belongs to one check for someone else only
        if (currentFragment() == null) {
            store.setGuestAge(-1);
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Takes the server addresses and the analytics token from the application.
     */
    private void loadConfig() {
        // If the application does not implement AppConfig, the prefixes keep whatever values they
        // had and no Mixpanel client is made.
        if (getApplication() instanceof AppConfig) {
            AppConfig app = (AppConfig) getApplication();
            HashMap<String, String> headers = app.getHeaders();
            if (headers != null) {
                // A missing URL becomes "" rather than null.
                StringPrefixes.primaryPrefix = nonNull(headers.get(AppConfig.PHP_CHECK_URL));
                StringPrefixes.secondaryPrefix = nonNull(headers.get(AppConfig.RUBY_URL));
            }
            Map<String, String> params = app.getQueryParams();
            String token = params == null ? null : params.get(AppConfig.MIXPANEL_TOKEN);
            // The client is static, so it is made once per process and survives recreation; an
            // empty or missing token leaves it null.
            if (mixpanel == null && !TextUtils.isEmpty(token)) {
                mixpanel = MixpanelAPI.getInstance(getApplicationContext(), token);
            }
        } else {
            Log.w(TAG, "The application gives no check configuration");
        }
    }

    /**
     * A checked toggle means muted.
     */
    private void setUpVolumeButton() {
        // The stored status is true when the voice is on, so a checked toggle means muted. The
        // listener stores the inverse of the checked state.
        mVolumeBtn.setChecked(!PreferenceStore.getInstance(this).getAvatarVolumeStatus());
        // The listener is attached after the initial setChecked, so restoring the state does not
        // send an analytics event.
        mVolumeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                trackScreenEvent(isChecked ? AnalyticsEvent.VOICE_MUTE : AnalyticsEvent.VOICE_UNMUTE);
                PreferenceStore.getInstance(CheckActivity.this).setAvatarVolumeStatus(!isChecked);
                if (isChecked) {
                    // Unmuting does not replay anything; the next showMessage speaks again.
                    stopSpeaking();
                }
            }
        });
    }

    private void trackScreenEvent(AnalyticsEvent event) {
        try {
            JSONObject props = new JSONObject();
            Fragment fragment = currentFragment();
            // The screen name comes from the class name of the shown fragment, and is "" when no
            // fragment is shown.
            props.put("ScreenId", fragment == null ? "" : AnalyticsEvent.getScreenName(fragment.getClass().getName()));
            new MixpanelTracker(this, props).trackEvent(event);
        } catch (JSONException e) {
            Log.e(TAG, "Analytics properties", e);
        }
    }

    /**
     * Downloads the check data; with none stored yet the loading screen waits for it, else the
     * check starts at once while the data is refreshed.
     */
    private void startFlow() {
        // Three cases. With no data and no network, the loading screen is shown with an error over
        // it. With data, a refresh starts and the check begins at once. With no data but a
        // network, the loading screen waits for the sync broadcast.
        boolean haveData = PreferenceStore.getInstance(this).getBoolean("KEY_EXPORT_DONE_2", false);
        if (!haveData && !CommonUtils.isNetworkAvailable(this)) {
            showFragment(new LoadingFragment());
            // Choosing Try Again on this error screen comes back through onErrorAction, which runs
            // startFlow again.
            CommonUtils.showErrorFragment(this, LoadingFragment.class.getName(),
                    getString(R.string.api_error_message_body_no_connection), TRY_AGAIN, ErrorFragment.ABORT_ACTION_ARG);
            return;
        }
        TriageSyncService.start(this);
        if (haveData) {
            showWelcome();
        } else {
            showFragment(new LoadingFragment());
        }
    }

    private void onSyncFinished(boolean successful) {
        // A background refresh that ends while the user is already past the loading screen changes
        // nothing.
        if (!(currentFragment() instanceof LoadingFragment)) {
            return;
        }
        // A failed refresh still leads to the check when an earlier download has stored data.
        if (successful || PreferenceStore.getInstance(this).getBoolean("KEY_EXPORT_DONE_2", false)) {
            showWelcome();
        } else {
            CommonUtils.showErrorFragment(this, LoadingFragment.class.getName(),
                    getString(R.string.api_error_message_unknown), TRY_AGAIN, ErrorFragment.ABORT_ACTION_ARG);
        }
    }

    private void showWelcome() {
        Fragment fragment = new CheckWelcomeFragment();
        Bundle args = new Bundle();
        // Read from the store, which storeExtras has already updated from the intent.
        args.putString(KEY_PATIENT_GENDER, PreferenceStore.getInstance(this).getPatientGender());
        fragment.setArguments(args);
        showFragment(fragment);
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_home_fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    @Nullable
    private Fragment currentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.activity_home_fragment_container);
    }

    /**
     * The exit button: the screen shown decides (the questions offer the leaving survey, other
     * screens close the check).
     */
    void ExitCheck(View view) {
        // A BaseTriageFragment gets finishFlow; any other fragment, or no fragment at all, closes
        // the activity.
        Fragment fragment = currentFragment();
        if (fragment instanceof BaseTriageFragment) {
            ((BaseTriageFragment) fragment).finishFlow();
        } else {
            finish();
        }
    }

    /**
     * Back goes to the screen shown, which steps back or closes the check.
     */
    @Override
    public void onBackPressed() {
        // A BaseTriageFragment gets showContent; any other case uses the default back behaviour.
        Fragment fragment = currentFragment();
        if (fragment instanceof BaseTriageFragment) {
            ((BaseTriageFragment) fragment).showContent();
        } else {
            super.onBackPressed();
        }
    }

    // ---- Speech ----

    @Override
    public void onInit(int status) {
        // On failure ttsReady stays false, so every later speak call returns silently.
        if (status != TextToSpeech.SUCCESS || tts == null) {
            Log.e(TAG, "Text to speech failed to start");
            return;
        }
        // If UK English data is missing or unsupported, ttsReady stays false as well and the check
        // runs without a voice.
        int result = tts.setLanguage(Locale.UK);
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Log.e(TAG, "Text to speech has no UK English");
            return;
        }
        ttsReady = true;
        // Speaks the message a fragment showed before the engine was ready.
        if (lastMessage != null) {
            speak(lastMessage);
        }
    }

    private void speak(String text) {
        // Nothing is spoken before init, with the view unbound, while muted (toggle checked) or
        // for a null or empty text.
        if (!ttsReady || mVolumeBtn == null || mVolumeBtn.isChecked() || TextUtils.isEmpty(text)) {
            return;
        }
        // Every utterance uses the same id. QUEUE_FLUSH drops whatever is being said, so only the
        // newest message is heard.
        String utteranceId = "UTTERANCE_ID" + CheckActivity.class.getName();
        // API 21 added the overload that takes a Bundle and an id; older versions pass the id in a
        // HashMap.
        if (Build.VERSION.SDK_INT >= 21) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
        }
    }

    private void stopSpeaking() {
        if (tts != null) {
            tts.stop();
        }
        // The pulse is reset even if nothing was being said.
        resetAvatar();
    }

    private void resetAvatar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAnimatedAvatar != null) {
                    mAnimatedAvatar.resetPulse();
                }
            }
        });
    }

    // ---- BaseTriageFragment.FragmentListener ----

    /**
     * The heart says the message (when the voice is on).
     */
    @Override
    public void showMessage(String message) {
        // Kept even when muted or when the engine is not ready, so onInit can say it later.
        lastMessage = message;
        speak(message);
    }

    @Override
    public void resetAvatarPulse() {
        // Unlike resetAvatar this calls the view directly, so it must be called on the main
        // thread.
        mAnimatedAvatar.resetPulse();
    }

    @Override
    public void stopAvatarSpeech() {
        stopSpeaking();
    }

    @Override
    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * An action chosen on the error screen: the error screen goes and the screen under it gets the
     * action as a message ("Try Again" retries); under it at the start of the check, the download
     * starts again.
     */
    @Override
    public void onErrorAction(String action) {
        // Pops the top back-stack entry at once, so currentFragment below returns the screen under
        // the error screen. Under the loading screen or no screen, only "Try Again" acts, by
        // running startFlow again. A check screen gets any action as a message.
        getSupportFragmentManager().popBackStackImmediate();
        Fragment fragment = currentFragment();
        if (fragment == null || fragment instanceof LoadingFragment) {
            if (TRY_AGAIN.equals(action)) {
                startFlow();
            }
        } else if (fragment instanceof BaseTriageFragment) {
            ((BaseTriageFragment) fragment).showMessage(action);
        }
    }

    /**
     * Opens a web page (the check's FAQ) in the browser.
     */
    @Override
    public void setSubtitle(@Nullable String url) {
        // A null or empty URL is ignored. The resolveActivity check keeps startActivity from being
        // called when no app can open the link.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Work in progress: the heart shows its waiting animation.
     */
    @Override
    public void showContent() {
        if (mAnimatedAvatar != null) {
            mAnimatedAvatar.pauseTalking();
        }
    }

    /**
     * The work in progress is over: the heart pulses again.
     */
    @Override
    public void finishFlow() {
        resetAvatar();
    }

    /**
     * The screen is going away: speech stops and the heart pulses again.
     */
    @Override
    public void hideProgress() {
        stopSpeaking();
    }

    /**
     * Screens that show the heart's message themselves and need the room (body image, rating)
     * pass true to hide the heart; the others pass false.
     */
    @Override
    public void setLoading(boolean isLoading) {
        // GONE gives the heart's space to the fragment, unlike INVISIBLE.
        if (mAnimatedAvatar != null) {
            mAnimatedAvatar.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Same as {@link #showContent()}.
     */
    public void showProgress() {
        showContent();
    }

    /**
     * Leaves the check for the app's consultation booking.
     */
    public void onBookConsultation() {
        // The app's own launch intent gets an extra asking for the consultation screen. The check
        // closes even if no launch intent is found.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.putExtra("SHOULD_OPEN_CONSULTATION", true);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Opens a new question to a doctor; back returns to the outcome.
     */
    public void onAskQuestion() {
        // The check stays open, so returning from the question screen comes back here.
        startActivity(new Intent(this, QuestionActivity.class));
    }
}
