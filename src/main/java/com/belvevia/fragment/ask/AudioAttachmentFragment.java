/*
 * Records a voice note while the button is held, showing a seconds counter and stopping by itself
 * at the limit. Touch down starts the shared VoiceRecorder and a countdown timer; touch up,
 * cancel, the timer's end or onPause all call stopRecording, and the recording flag makes repeat
 * calls harmless. The recorder answers through one callback that forwards the audio to the host,
 * or hides the counter and reports a failure.
 */
package com.belvevia.fragment.ask;

import android.content.Context;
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
import com.belvevia.utils.VoiceRecorder;

import java.util.Locale;

import rw.babyl.R;

/**
 * Hold-to-record voice note for a question, at most 30 seconds long. The recording goes to the
 * host activity, which must implement AudioListener.
 */
public class AudioAttachmentFragment extends Fragment {

    private static final int MAX_SECONDS = 30;

    private AudioListener listener;
    private ImageButton recordButton;
    private TextView counterView;
    private boolean recordEnabled = true;
    private boolean recording = false;
    /**
     * Reset to 0 by each start and shown before it is incremented, so the first tick reads 0:00.
     */
    private int secondsElapsed;

    /**
     * Ticks once a second; when the time is up the recording stops as if the button were released.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer((MAX_SECONDS + 1) * 1000L, 1000L) {
        // The timer runs 31000 ms, one second beyond MAX_SECONDS, so the ticks can count up to
        // about 0:30 before onFinish ends the recording.
        @Override
        public void onTick(long millisUntilFinished) {
            counterView.setVisibility(View.VISIBLE);
            // Locale.US keeps the digits Western, and the format pads to two digits, so 7 seconds
            // reads 0:07 / 0:30.
            counterView.setText(String.format(Locale.US, "0:%02d / 0:%02d", secondsElapsed, MAX_SECONDS));
            secondsElapsed++;
        }

        @Override
        public void onFinish() {
            // Goes through the same guarded stop, so a release that already stopped the recording
            // makes this a no-op.
            stopRecording();
        }
    };

    private final VoiceRecorder.RecordingCallback recordingCallback = new VoiceRecorder.RecordingCallback() {
        @Override
        public void onRecordingComplete(byte[] audio) {
            // A result that arrives after the fragment left its activity is dropped.
            if (listener != null) {
                Analytics.trackName(AnalyticsEvent.ASK_VOICE_RECORDING);
                Analytics.setPeopleProperty(AnalyticsEvent.PROP_ASK_VOICE_RECORDING_EVER_ATTACHED,
                        AnalyticsEvent.PROP_YES.getValue());
                listener.onAudioRecorded(audio);
            }
        }

        @Override
        public void onRecordingFailed() {
            // Also reached when recording cannot start: the counter stops at once.
            recording = false;
            countDownTimer.cancel();
            if (counterView != null) {
                counterView.setVisibility(View.INVISIBLE);
            }
            if (listener != null) {
                listener.onRecordFailed();
            }
        }
    };

    private final View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A disabled button never starts a recording, but a release still reaches
                    // stopRecording, where the flag makes it a no-op.
                    if (view.isEnabled()) {
                        startRecording();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopRecording();
                    break;
                default:
                    break;
            }
            // Not consumed, so the button still shows its pressed state.
            return false;
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AudioListener) {
            listener = (AudioListener) context;
        } else {
            // Failing at attach time makes a host without AudioListener show up at once rather
            // than on the first recording.
            throw new ClassCastException(context + " must implement AudioListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so callbacks arriving after detach are dropped by the null checks.
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_attachment_audio, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recordButton = (ImageButton) view.findViewById(R.id.attachment_audio_btn);
        counterView = (TextView) view.findViewById(R.id.attachment_audio_counter_text_view);
        recordButton.setOnTouchListener(recordTouchListener);
        // Applies a setRecordEnabled call that came before the view existed.
        recordButton.setEnabled(recordEnabled);
    }

    @Override
    public void onPause() {
        // Leaving the screen ends a recording in progress.
        stopRecording();
        super.onPause();
    }

    /**
     * Enables recording; off once the question holds as much audio as it may. Kept until the view
     * exists.
     */
    public void setRecordEnabled(boolean enabled) {
        recordEnabled = enabled;
        if (recordButton != null) {
            recordButton.setEnabled(enabled);
        }
    }

    private void startRecording() {
        // A second touch down while recording is ignored, so the timer and recorder are not
        // started twice.
        if (recording) {
            return;
        }
        recording = true;
        secondsElapsed = 0;
        VoiceRecorder.getInstance().startRecording(recordingCallback);
        countDownTimer.start();
    }

    private void stopRecording() {
        if (!recording) {
            return;
        }
        // The flag is cleared first so the other stop paths (release, pause, timer end) return
        // early.
        recording = false;
        countDownTimer.cancel();
        if (counterView != null) {
            counterView.setVisibility(View.INVISIBLE);
        }
        // Passes the same callback as the start, through which the recorder delivers the audio or
        // a failure.
        VoiceRecorder.getInstance().stopRecording(recordingCallback);
    }

    /**
     * Receives the finished recording, or the news that nothing usable was recorded.
     */
    public interface AudioListener {
        void onAudioRecorded(byte[] audio);

        void onRecordFailed();
    }
}
