/*
 * Lets the user record a short voice clip, play it back and hand the result to the caller. A
 * single record button cycles through start recording, stop, play and stop playback, driven by the
 * isRecording, isPlaying and audioBytes state. The recorder callback, the countdown timer and the
 * playback listener also update that state. When the intent already carries AUDIO_BYTE_ARRAY, the
 * screen opens ready for playback with the cancel button hidden. Accept and decline both finish
 * with RESULT_OK and an Intent whose extras carry the outcome.
 */
package com.belvevia.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belvevia.utils.VoiceRecorder;
import com.belvevia.utils.resources.AppStrings;

import java.util.Arrays;

import rw.babyl.R;

public class RecordAudioActivity extends Activity {

    private TextView countdownText;
    private ImageButton saveButton;
    private ImageButton cancelButton;
    private Button recordButton;

    /**
     * Seconds shown on the countdown; reset to 30 whenever resetUi runs.
     */
    private int secondsLeft = 30;

    private boolean isRecording;
    private boolean isPlaying;
    private byte[] audioBytes;
    /**
     * True when the clip came in with the intent; it keeps the cancel button hidden after playback
     * and stops accept from sending the bytes back.
     */
    private boolean hasPreloadedAudio;

    private int iconRes = R.drawable.btn_microphone;

    private VoiceRecorder recorder;
    private VoiceRecorder.RecordingCallback recorderCallback = new VoiceRecorder.RecordingCallback() {
        @Override
        public void onRecordingComplete(byte[] audioPcmBytes) {
            // A null result still leaves audioBytes non-null as an empty array, so the next
            // record-button click goes to playback rather than a new recording.
            if (audioPcmBytes == null) {
                audioBytes = new byte[0];
            } else {
                // The stored clip gets its own array instead of sharing the one handed to the
                // callback.
                audioBytes = Arrays.copyOf(audioPcmBytes, audioPcmBytes.length);
                recordButton.setText(AppStrings.getString3(R.string.ask_record_play));
                isRecording = false;
            }
        }

        @Override
        public void onRecordingFailed() {
            isRecording = false;
            recordButton.setText(AppStrings.getString3(R.string.ask_attach_record));
        }
    };
    /**
     * Ticks once a second for 32 seconds. Each tick shows secondsLeft and then decrements it, so
     * the first tick shows 30 and the next 29. onFinish ends the recording through resetUi.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(32000, 1000) {
        public void onTick(final long millisUntilFinished) {
            countdownText.setText(String.valueOf(secondsLeft--));

            // Alternates between the two microphone icons on every tick, giving a blinking record
            // indicator.
            iconRes = iconRes == R.drawable.btn_microphone
                    ? R.drawable.microphone_recording : R.drawable.btn_microphone;

            recordButton.setCompoundDrawablesWithIntrinsicBounds(
                    null, getResources().getDrawable(iconRes), null, null
            );
        }

        public void onFinish() {
            resetUi();
        }
    };
    private MediaPlayer.OnCompletionListener playbackListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            isPlaying = false;
            recordButton.setText(AppStrings.getString3(R.string.ask_record_play));
            saveButton.setVisibility(View.VISIBLE);

            if (!hasPreloadedAudio) {
                cancelButton.setVisibility(View.VISIBLE);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_audio_record);
        countdownText = (TextView) findViewById(R.id.tvCountdown);
        saveButton = (ImageButton) findViewById(R.id.btnSaveAudio);
        cancelButton = (ImageButton) findViewById(R.id.btnCancelAudio);
        recordButton = (Button) findViewById(R.id.btnRecordAudio);

        recorder = VoiceRecorder.getInstance();

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                byte[] audioByteArray = bundle.getByteArray("AUDIO_BYTE_ARRAY");
                if (audioByteArray != null) {
                    // resetUi makes the cancel button visible, so it is hidden again right after
                    // for preloaded audio.
                    resetUi();
                    cancelButton.setVisibility(View.GONE);
                    hasPreloadedAudio = true;
                    audioBytes = audioByteArray;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        // Stops any active timer, recording and playback so none keeps running against a destroyed
        // activity.
        if (isRecording) {
            recorder.stopRecording(recorderCallback);
        }
        if (isPlaying) {
            recorder.stopPlaying();
        }
        super.onDestroy();
    }

    public void onRecordAudioClick(View view) {
        // Order matters: playback is checked first, then existing audio, then an active recording.
        // Once audioBytes is set, this button never starts a new recording.
        if (isPlaying) {
            stopPlayback();
        } else if (audioBytes != null) {
            startPlayback();
        } else if (isRecording) {
            resetUi();
        } else {
            startRecording();
        }
    }

    public void onAcceptClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("AUDIO_RESULT", true);
        // Preloaded audio is not sent back, so in that case the caller receives only AUDIO_RESULT.
        if (audioBytes != null && !hasPreloadedAudio) {
            intent.putExtra("AUDIO_BYTE_ARRAY", audioBytes);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onDeclineClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("AUDIO_RESULT", true);
        intent.putExtra("AUDIO_DELETE_RESULT", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void resetUi() {
        saveButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.INVISIBLE);

        secondsLeft = 30;

        countDownTimer.cancel();
        // Reached both on a manual stop and when the timer finishes, so the recording ends either
        // way.
        recorder.stopRecording(recorderCallback);

        recordButton.setText(AppStrings.getString3(R.string.ask_record_play));
        recordButton.setCompoundDrawablesWithIntrinsicBounds(
                null, getResources().getDrawable(R.drawable.btn_microphone), null, null
        );
    }

    private void stopPlayback() {
        saveButton.setVisibility(View.VISIBLE);
        if (!hasPreloadedAudio) {
            cancelButton.setVisibility(View.VISIBLE);
        }

        recorder.stopPlaying();
        isPlaying = false;
        recordButton.setText(AppStrings.getString3(R.string.ask_record_play));
    }

    private void startPlayback() {
        if (audioBytes != null) {
            recorder.play(audioBytes, playbackListener, null);
        }
        recordButton.setText(AppStrings.getString3(R.string.ask_record_stop));
        isPlaying = true;
        // GONE here versus INVISIBLE in startRecording: the hidden buttons give up their layout
        // space only during playback.
        saveButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
    }

    private void startRecording() {
        recorder.startRecording(recorderCallback);
        isRecording = true;
        recordButton.setText(AppStrings.getString3(R.string.ask_record_stop));
        saveButton.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.INVISIBLE);
        countdownText.setVisibility(View.VISIBLE);
        countDownTimer.start();
    }
}
