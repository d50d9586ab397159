/*
 * Records press-and-hold voice clips. Touching the button starts the shared VoiceRecorder and a
 * countdown, and releasing, cancelling or the countdown finishing stops it. The recorder callback
 * passes the bytes, or a discard, to the hosting activity, which must implement
 * OnAudioRecordedListener. While recording, a counter shows elapsed seconds against a 0:30 limit.
 */
package com.belvevia.fragment.attachment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.VoiceRecorder;

import rw.babyl.R;

public class AudioAttachmentFragment
  extends Fragment
{
  private static final String TAG = AudioAttachmentFragment.class.getSimpleName();
  private int secondsElapsed;
  private ImageButton recordButton;
  private TextView counterTextView;
  private OnAudioRecordedListener listener;
  private VoiceRecorder voiceRecorder;
  /**
   * Results are dropped once the fragment has no activity. This matches onDetach clearing the
   * listener, which would otherwise be null here.
   */
  private VoiceRecorder.RecordingCallback recordingCallback = new VoiceRecorder.RecordingCallback()
  {
    public void onRecorded(final byte[] audioData)
    {
      if ((audioData != null) && (AudioAttachmentFragment.this.getActivity() != null))
        AudioAttachmentFragment.this.listener.onAudioRecorded(audioData);
    }

    public void onCancelled()
    {
      if (AudioAttachmentFragment.this.getActivity() != null)
        AudioAttachmentFragment.this.listener.onAudioDiscarded();
    }
  };
  /**
   * A 31 s span with 1 s ticks lets the counter run from about 0:00 up to 0:30. Then onFinish
   * stops the recording, which caps clips at roughly 31 seconds.
   */
  private CountDownTimer countDownTimer = new CountDownTimer(31000L, 1000L)
  {
    public void onFinish()
    {
      AudioAttachmentFragment.this.stopRecording();
    }

    public void onTick(long millisUntilFinished)
    {
      // The counter is shown on the first tick and hidden again in stopRecording.
      if (AudioAttachmentFragment.this.counterTextView.getVisibility() != View.VISIBLE)
        AudioAttachmentFragment.this.counterTextView.setVisibility(View.VISIBLE);
      AudioAttachmentFragment.this.updateCounter();
    }
  };
  private View.OnTouchListener touchListener = new View.OnTouchListener()
  {
    public boolean onTouch(View v, MotionEvent event)
    {
      switch (event.getAction())
      {
      case MotionEvent.ACTION_DOWN:
        AudioAttachmentFragment.this.startRecording();
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        AudioAttachmentFragment.this.stopRecording();
        break;
      default:
        AppLogger.logDebug(AudioAttachmentFragment.TAG, "Unknown event");
        break;
      }
      // Returning false leaves the event unconsumed, so the button's own touch handling, such as
      // its pressed state, still runs after this listener.
      return false;
    }
  };

  private void updateCounter()
  {
    // Pads single digits: 7 shows "0:30 / 0:07" and 12 shows "0:30 / 0:12".
    if (this.secondsElapsed < 10)
      this.counterTextView.setText("0:30 / 0:0" + this.secondsElapsed);
    else
      this.counterTextView.setText("0:30 / 0:" + this.secondsElapsed);
    // Incremented after display, so the first tick after startRecording shows 0:00.
    this.secondsElapsed = (1 + this.secondsElapsed);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.fragment_attachment_audio, container, false);
  }

  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    try
    {
      this.listener = ((OnAudioRecordedListener)activity);
      return;
    }
    catch (ClassCastException e)
    {
      AppLogger.logError(TAG, e.getMessage(), e);
    }
    // Only reached when the cast failed. The exception is logged, then rethrown with a message
    // naming the required interface.
    throw new ClassCastException(activity.toString() + " must implement OnAudioRecordedListener");
  }

  public void onDetach()
  {
    super.onDetach();
    // Dropping the listener stops the fragment from holding the old activity. The recording
    // callbacks check getActivity before using it.
    this.listener = null;
  }

  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.recordButton = ((ImageButton)view.findViewById(R.id.attachment_audio_btn));
    this.recordButton.setOnTouchListener(this.touchListener);
    this.counterTextView = ((TextView)view.findViewById(R.id.attachment_audio_counter_text_view));
  }

  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // The recorder is a shared singleton. It must be set before the first touch, since both start
    // and stop dereference it.
    this.voiceRecorder = VoiceRecorder.getInstance();
  }

  public void setRecordButtonEnabled(boolean enabled)
  {
    // Requires onViewCreated to have run, because recordButton is null before then.
    this.recordButton.setEnabled(enabled);
  }

  private void stopRecording()
  {
    // INVISIBLE keeps the counter's layout space.
    this.counterTextView.setVisibility(View.INVISIBLE);
    // Cancelling keeps onFinish from calling stopRecording again after a manual release.
    this.countDownTimer.cancel();
    this.voiceRecorder.stopRecording(this.recordingCallback);
  }

  private void startRecording()
  {
    Analytics.trackName(AnalyticsEvent.ASK_VOICE_RECORDING);
    Analytics.setPeopleProperty(AnalyticsEvent.PROP_ASK_VOICE_RECORDING_EVER_ATTACHED, AnalyticsEvent.PROP_YES.getValue());
    // Reset before the timer starts, so each recording's counter begins at 0:00.
    this.secondsElapsed = 0;
    this.voiceRecorder.startRecording(this.recordingCallback);
    this.countDownTimer.start();
  }

  public static abstract interface OnAudioRecordedListener
  {
    public abstract void onAudioRecorded(byte[] audioData);

    public abstract void onAudioDiscarded();
  }
}
