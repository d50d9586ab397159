/*
 * Streams one recording through a single MediaPlayer and keeps the play button, the status text
 * and the activity lifecycle in step. startStreaming prepares the player asynchronously. When
 * preparation ends, the prepared listener either plays at once or, if the screen is not in the
 * foreground, sets playWhenResumed so that onResume can start it. The prepared flag guards every
 * call that needs a ready player, and showError clears it so later taps and pauses do nothing.
 * onPause pauses playback and onDestroy releases the player.
 */
package com.belvevia.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvevia.utils.AppLogger;

import java.io.IOException;

import rw.babyl.R;

/**
 * Dialog-style player for the recording of a phone consultation: it streams the audio at the URL
 * in the extra "audio_url_extra", starts playing once it is ready and lets the user pause, play
 * again and close. The player is released when the screen goes away.
 */
public class AudioPlaybackDialogActivity extends BaseActivity {

    private static final String TAG = AudioPlaybackDialogActivity.class.getSimpleName();

    private MediaPlayer mediaPlayer;
    private TextView statusText;
    private Button playButton;
    /**
     * True from onPrepared until an error; togglePlayback and onPause touch the player only while
     * it is set.
     */
    private boolean prepared;
    /**
     * True only between onResume and onPause, so onPrepared never starts playback while the screen
     * is in the background.
     */
    private boolean resumed;
    /**
     * Set when preparation finishes while the screen is paused; onResume clears it and starts
     * playing once.
     */
    private boolean playWhenResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_playback_dialog);
        setTitle(R.string.audio_playback_title);

        statusText = (TextView) findViewById(R.id.audio_playback_status_text_view);
        playButton = (Button) findViewById(R.id.audio_playback_play_button);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
        findViewById(R.id.audio_playback_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        String audioUrl = getIntent().getStringExtra("audio_url_extra");
        // A missing or empty extra leaves mediaPlayer null and prepared false, so no later path
        // calls into a player.
        if (TextUtils.isEmpty(audioUrl)) {
            showError();
        } else {
            startStreaming(audioUrl);
        }
    }

    private void startStreaming(String audioUrl) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                prepared = true;
                playButton.setEnabled(true);
                if (resumed) {
                    play();
                } else {
                    playWhenResumed = true;
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                statusText.setText(R.string.audio_playback_finished);
                playButton.setText(R.string.audio_playback_play);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                AppLogger.logWarning(TAG, "Playback failed: " + what + "/" + extra);
                showError();
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener and the error text stays on screen.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(audioUrl);
            // prepareAsync returns at once and onPrepared runs later, so onCreate does not wait
            // for the network.
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            AppLogger.logError(TAG, e.getMessage(), e);
            showError();
        }
    }

    /**
     * Before preparation or after an error, a tap does nothing. After playback completes,
     * isPlaying is false, so a tap starts the recording again from the beginning.
     */
    private void togglePlayback() {
        if (!prepared) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            statusText.setText(R.string.audio_playback_paused);
            playButton.setText(R.string.audio_playback_play);
        } else {
            play();
        }
    }

    private void play() {
        mediaPlayer.start();
        statusText.setText(R.string.audio_playback_playing);
        playButton.setText(R.string.audio_playback_pause);
    }

    private void showError() {
        prepared = false;
        statusText.setText(R.string.audio_playback_error);
        playButton.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (playWhenResumed) {
            playWhenResumed = false;
            if (prepared) {
                play();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // prepared is checked first so isPlaying is never called on a player that is not ready. A
        // recording paused here stays paused on return, because onResume only starts playback that
        // was waiting in playWhenResumed.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            statusText.setText(R.string.audio_playback_paused);
            playButton.setText(R.string.audio_playback_play);
        }
    }

    @Override
    protected void onDestroy() {
        // The player is null when the extra was missing. release frees the decoder and the stream,
        // and clearing the field drops the released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
