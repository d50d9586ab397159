/*
 * Runs a scripted follow-up survey that is read from string-array resources and shown one question
 * at a time. Each question can be spoken aloud by a text-to-speech engine, and its answers appear
 * as animated buttons. currentIndex and the history stack together drive forward moves, back
 * presses and resumes. onClick matches the tapped answer's text to decide whether to jump ahead,
 * record a feeling, or leave the screen. When the activity stops after any feeling answer, it
 * posts that feeling to the server.
 */
package com.belvevia.triage.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import rw.babyl.R;
import com.belvevia.triage.app.AppConfig;
import com.belvevia.triage.reminder.MixpanelTracker;
import com.belvevia.triage.util.AnalyticsEvent;
import com.belvevia.triage.util.CommonUtils;
import com.belvevia.triage.util.PreferenceStore;
import com.belvevia.triage.util.StringPrefixes;
import com.belvevia.triage.network.AuthJsonRequest;
import com.belvevia.triage.view.PulseGridDrawable;
import com.belvevia.triage.view.TalkingPulsingHeart;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowUpActivity extends AppCompatActivity implements TextToSpeech.OnInitListener, View.OnClickListener {

  @BindView(R.id.activity_survey_exit_question_text)
  AppCompatTextView mQuestionText;

  @BindView(R.id.activity_survey_exit_next_question)
  RelativeLayout mNextQuestion;

  @BindView(R.id.activity_questions_volume_btn)
  ToggleButton mVolumeBtn;

  @BindView(R.id.animated_avatar_followup_activity)
  TalkingPulsingHeart talkingPulsingHeart;

  /**
   * Each row holds one string-array resource: element 0 is the question and the remaining elements
   * are its answer labels. A row whose resource id reads as 0 stays null.
   */
  String[][] questions;
  int questionCount = 0;
  /**
   * Index of the next question to show; showQuestion leaves it one past the question now on
   * screen.
   */
  int currentIndex = 0;
  /**
   * Stack of the indexes that have been shown; its top is the question on screen.
   */
  Stack<Integer> history = new Stack<Integer>();
  private List<String> currentAnswers;

  private TextToSpeech tts;
  private boolean ttsReady;

  private RequestQueue requestQueue;
  private JsonObjectRequest followUpRequest;
  private String url;
  private AppConfig app;
  /**
   * 1 for better, 0 for same, -1 for worse; it is sent only once answered is true.
   */
  private int feeling = 0;
  private boolean answered = false;

  /**
   * The engine calls these methods off the main thread, so the heart's changes are posted with
   * runOnUiThread. The heart talks while an utterance plays and pulses again when it ends.
   */
  private UtteranceProgressListener ttsListener = new UtteranceProgressListener() {
    @Override
    public void onStart(String s) {
      FollowUpActivity.this.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          talkingPulsingHeart.showTalking();
        }
      });
    }

    @Override
    public void onDone(String s) {
      FollowUpActivity.this.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          talkingPulsingHeart.resetPulse();
        }
      });
    }

    @Override
    public void onError(String s) {
    }
  };
  /**
   * Overwritten for every answer built, so after showQuestion these hold the last answer button.
   */
  private AppCompatTextView answerText;
  private View answerView;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_follow_up_layout);
    ButterKnife.bind(this);
    app = (AppConfig) getApplication();
    // Must run before submitFeedback, because it sets the static primary prefix that the request
    // URL is built from.
    loadConfig();

    // parent layout for animation pulse
    RelativeLayout parentRl = (RelativeLayout) findViewById(R.id.parent_layout);
    PulseGridDrawable dd = new PulseGridDrawable(this);
    parentRl.setBackground(dd);
    dd.startAnimation();

    // A checked toggle means muted. A stored status of true leaves the toggle unchecked, so speak
    // goes ahead.
    if (PreferenceStore.getInstance(this).getAvatarVolumeStatus()) {
      mVolumeBtn.setChecked(false);
    } else {
      mVolumeBtn.setChecked(true);
    }
    mVolumeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Muting also cuts off any speech in progress. Unmuting only stores the flag, so speech
        // starts again with the next question shown.
        if (isChecked) {
          try {
            JSONObject props = new JSONObject();
            props.put("ScreenId", "FollowUp Screen");
            MixpanelTracker mxTracker = new MixpanelTracker(FollowUpActivity.this, props);
            mxTracker.trackEvent(AnalyticsEvent.VOICE_MUTE);
          } catch (JSONException e) {
            e.printStackTrace();
          }
          PreferenceStore.getInstance(FollowUpActivity.this).setAvatarVolumeStatus(false);
          tts.stop();
        } else {
          try {
            JSONObject props = new JSONObject();
            props.put("ScreenId", "FollowUp Screen");
            MixpanelTracker mxTracker = new MixpanelTracker(FollowUpActivity.this, props);
            mxTracker.trackEvent(AnalyticsEvent.VOICE_UNMUTE);
          } catch (JSONException e) {
            e.printStackTrace();
          }
          PreferenceStore.getInstance(FollowUpActivity.this).setAvatarVolumeStatus(true);
        }
      }
    });

    Resources res = getResources();
    TypedArray array = getResources().obtainTypedArray(R.array.follow_up_questions);
    int len = array.length();
    questions = new String[len][];
    for (int i = 0; i < len; i++) {
      int resId = array.getResourceId(i, 0);
      if (resId > 0) {
        questions[i] = res.getStringArray(resId);
      }
    }
    // The TypedArray must be recycled once its resource ids have been read.
    array.recycle();
    questionCount = len;
    currentIndex = 0;

    MixpanelTracker mxTracker = new MixpanelTracker(this, null);
    mxTracker.trackCount("Number Of Follow Up Opened");
    mxTracker.trackProperty("Date Of Last Follow Up Opened", CommonUtils.getCurrentTimestamp());
  }

  @Override
  protected void onResume() {
    super.onResume();

    // A new engine is built on each resume because onStop shuts the old one down. onInit arrives
    // later, so speech is held back until then.
    tts = new TextToSpeech(this, this);
    tts.setOnUtteranceProgressListener(ttsListener);
    // The top of the history is the question already on screen, so a resume shows it again
    // without adding a history entry.
    if (!history.isEmpty()) {
      currentIndex = history.pop();
    }
    showQuestion();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Paired with the trackEventOnce call on the same event in onStop, so the two calls bracket
    // the time the screen is visible.
    new MixpanelTracker(this, null)
        .timeEvent(AnalyticsEvent.FOLLOWUP_LENGTH);
  }

  @Override
  public void onStop() {
    if (tts != null ) {
      tts.stop();
      tts.shutdown();
    }
    // Sends the last feeling picked; a later answer overwrites an earlier one, and a stop with no
    // feeling answer sends nothing.
    if (answered) {
      submitFeedback();
    }
    super.onStop();
    new MixpanelTracker(this, null)
        .trackEventOnce(AnalyticsEvent.FOLLOWUP_LENGTH);
  }

  private void loadConfig() {
    if (app!=null) {
      HashMap<String, String> headers = app.getHeaders();
      StringPrefixes.primaryPrefix = headers.get(AppConfig.PHP_CHECK_URL);
      StringPrefixes.secondaryPrefix = headers.get(AppConfig.RUBY_URL);
      CheckActivity.mixpanel = MixpanelAPI.getInstance(this, (String) app.getQueryParams().get(AppConfig.MIXPANEL_TOKEN));
    }
  }

  /**
   * The index is pushed before the range check. Once currentIndex reaches questionCount, the
   * history still grows by one while the screen stays as it was. Example: if questions 0 and 2
   * have been shown, the history is [0, 2] and currentIndex is 3.
   */
  public void showQuestion() {
    history.push(currentIndex);

    if (currentIndex < questionCount) {
      mQuestionText.setText(questions[currentIndex][0]);
      speak(questions[currentIndex][0]);
      currentAnswers = new ArrayList<String>();
      // Answers start at element 1, because element 0 is the question text.
      for (int i = 1; i < questions[currentIndex].length; i++) {
        currentAnswers.add(questions[currentIndex][i]);
      }
      LinearLayout llVertical = new LinearLayout(this);
      llVertical.setOrientation(LinearLayout.VERTICAL);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT,
          LinearLayout.LayoutParams.WRAP_CONTENT);
      params.setMargins(10, 10, 10, 10);
      llVertical.setLayoutParams(params);
      llVertical.setGravity(Gravity.BOTTOM);
      llVertical.removeAllViews();
      // Removes the previous question's answer buttons before the new set is added.
      mNextQuestion.removeAllViews();

      for (int i = 0; i < currentAnswers.size(); i++) {
        answerView = LayoutInflater.from(this).inflate(R.layout.answer_button_layout, null, false);
        answerText = (AppCompatTextView) answerView.findViewById(R.id.go_to_outcome);
        answerText.setText(currentAnswers.get(i));

        answerText.setOnClickListener(this);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_to_top);
        // Staggers the slide-in animations by 75 ms per button; the third button, i = 2, starts
        // 150 ms after the first.
        animation.setStartOffset(i*75);
        answerView.startAnimation(animation);
        llVertical.addView(answerView);
      }

      mNextQuestion.addView(llVertical);
      currentIndex++;
    }
  }

  @Override
  public void onBackPressed() {
    // With at most the current question on the stack, there is nothing to go back to, so the flow
    // ends without a consultation.
    if (history.size() <= 1) {
      exitFlow(false);
    } else {
      // Drops the current question and takes the one before it, and showQuestion then pushes it
      // again. Example: with a history of [0, 2], question 0 is shown and the history becomes [0].
      history.pop();
      currentIndex = history.pop();
      showQuestion();
    }
  }

  @Override
  public void onClick(View v) {
    // The click listener is set only on answer text views, so this cast holds for every click that
    // arrives.
    AppCompatTextView answerTv = (AppCompatTextView) v;
    String answer = answerTv.getText().toString();
    // Answers are matched case-insensitively against string resources, and text that matches none
    // of them does nothing.
    if (answer.equalsIgnoreCase(getResources().getString(R.string.follow_up_answer_better))) {
      feeling = 1;
      answered = true;
      try {
        JSONObject props = new JSONObject();
        props.put("Patient Feeling", "Better");
        MixpanelTracker mxTracker = new MixpanelTracker(this, props);
        mxTracker.trackEvent(AnalyticsEvent.CHECK_FOLLOWUP_NOTIFICATION);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // This extra step skips one question. Example: after question 0 is shown, currentIndex is 1,
      // this line makes it 2, and question 2 is shown next.
      currentIndex++;
      showQuestion();
    } else if (answer.equalsIgnoreCase(getResources().getString(R.string.follow_up_answer_same))) {
      feeling = 0;
      answered = true;
      try {
        JSONObject props = new JSONObject();
        props.put("Patient Feeling", "Same");
        MixpanelTracker mxTracker = new MixpanelTracker(this, props);
        mxTracker.trackEvent(AnalyticsEvent.CHECK_FOLLOWUP_NOTIFICATION);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // Same and worse move on to the next question in order, with no skip.
      showQuestion();
    } else if (answer.equalsIgnoreCase(getResources().getString(R.string.follow_up_answer_worse))) {
      feeling = -1;
      answered = true;
      try {
        JSONObject props = new JSONObject();
        props.put("Patient Feeling", "worse");
        MixpanelTracker mxTracker = new MixpanelTracker(this, props);
        mxTracker.trackEvent(AnalyticsEvent.CHECK_FOLLOWUP_NOTIFICATION);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      showQuestion();
    } else if (answer.equalsIgnoreCase(getResources().getString(R.string.follow_up_answer_yes))) {
      try {
        JSONObject props = new JSONObject();
        props.put("Answer", "Yes");
        MixpanelTracker mxTracker = new MixpanelTracker(this, props);
        mxTracker.trackEvent(AnalyticsEvent.FOLLOW_UP_CONSULTATION);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      exitFlow(true);
    } else if (answer.equalsIgnoreCase(getResources().getString(R.string.follow_up_answer_no))) {
      try {
        JSONObject props = new JSONObject();
        props.put("Answer", "No");
        MixpanelTracker mxTracker = new MixpanelTracker(this, props);
        mxTracker.trackEvent(AnalyticsEvent.FOLLOW_UP_CONSULTATION);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      currentIndex++;
      showQuestion();
    } else if (answer.equalsIgnoreCase(getResources().getString(R.string.follow_up_answer_im_done))) {
      exitFlow(false);
    } else if (answer.equalsIgnoreCase(getResources().getString(R.string.follow_up_answer_skip))) {
      showQuestion();
    }
  }

  /**
   * Starts the app's launch activity and finishes this one. The extra asks the launch activity to
   * open a consultation only when the patient answered yes.
   */
  private void exitFlow(boolean openConsultation) {
    Intent randomIntent = getPackageManager()
        .getLaunchIntentForPackage(getPackageName());

    if (openConsultation) {
      randomIntent.putExtra("SHOULD_OPEN_CONSULTATION", true);
    }

    startActivity(randomIntent);
    finish();
  }

  @Override
  public void onInit(int status) {
    if (status == TextToSpeech.SUCCESS) {
      int result = 0;
      try {
        // If the UK voice data is missing or unsupported, ttsReady stays false, and every call to
        // speak stays silent.
        result = tts.setLanguage(Locale.UK);
        if (result == TextToSpeech.LANG_MISSING_DATA
            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
          Log.e("TTS", "Language is not supported 11");
        } else {
          ttsReady = true;
          // Speaks the question now on screen, because speech before init was skipped.
          speak(mQuestionText.getText().toString());
        }
      }catch (Exception e) {
        Log.e("TTS", "Initilization Failed");
      }
    }
    else {
      Log.e("TTS", "Initilization Failed");
    }
  }

  public void speak(String speakText) {
    // Speech needs both an unmuted toggle and a ready engine; otherwise the text is silently
    // dropped.
    if (!mVolumeBtn.isChecked()) {
      if (ttsReady) {
        // From API 21 the overload takes the utterance id directly, and older levels pass it in a
        // params map. The engine reports progress for an utterance only when it has an id.
        // QUEUE_FLUSH drops whatever is still being spoken.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
          tts.speak(speakText, TextToSpeech.QUEUE_FLUSH, null, "UTTERANCE_ID"+ CheckActivity.class.getName());
        } else {
          HashMap<String, String> map = new HashMap<String, String>();
          map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UTTERANCE_ID" + CheckActivity.class.getName());
          tts.speak(speakText, TextToSpeech.QUEUE_FLUSH, map);
        }
      }
    }
  }

  /**
   * Builds a new request queue on each call and POSTs the feeling payload to the primary prefix
   * plus this path. Both the response and any error are ignored.
   */
  public void submitFeedback() {
    url = StringPrefixes.addPrimaryPrefix("/mobile/check/follow-up/send");
    requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);

    followUpRequest = new AuthJsonRequest(Request.Method.POST, url, this, buildFeedbackPayload(), new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {
        handleResponse(response);
      }

      public void handleResponse(JSONObject response) {
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
      }
    });

    // A 15 second timeout with zero retries, so a failed send is not tried again.
    followUpRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(15000, 0, 1f));
    requestQueue.add(followUpRequest);
  }

  public JSONObject buildFeedbackPayload() {
    // The payload holds a single key, for example {"feeling": -1} after a worse answer.
    JSONObject headerPayload = new JSONObject();
    try {
      headerPayload.put("feeling", feeling);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return headerPayload;
  }
}
