/*
 * Toggles playback of one FileEntry's audio. A click in the idle state hands the entry's data to
 * the VoiceRecorder singleton to save and play, and a click while playing stops playback. The
 * status field drives both the click branch and the background icon, and setStatus is the one
 * place that keeps them in step. setFileEntry must be called before the first idle click, because
 * that click reads the entry's data.
 */
package com.belvevia.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.belvevia.model.FileEntry;
import com.belvevia.utils.VoiceRecorder;

import rw.babyl.R;

public class AudioButton extends ImageButton implements View.OnClickListener{

    /**
     * These are the two status codes: setStatus shows the play icon for idle and the pause icon
     * for play.
     */
    public static final int AUDIO_STATUS_IDLE = 11;
    public static final int AUDIO_STATUS_PLAY = 12;

    private VoiceRecorder.PlaybackCallback countTickPlayListener;

    private int status;

    private FileEntry fileEntry;

    public AudioButton(Context context) {
        super(context);
        init();
    }

    public AudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init() {
        setOnClickListener(this);
        setStatus(AUDIO_STATUS_IDLE);
    }

    /**
     * Any other value is stored but leaves the background unchanged, and onClick then does
     * nothing.
     */
    public void setStatus(int status) {
        this.status = status;

        switch (status) {
            case AUDIO_STATUS_IDLE:
                setBackgroundResource(R.drawable.ic_ask_question_play);
                break;
            case AUDIO_STATUS_PLAY:
                setBackgroundResource(R.drawable.ic_action_pause);
                break;
        }
    }

    public void setFileEntry(FileEntry fileEntry) {
        this.fileEntry = fileEntry;
    }

    @Override
    public void onClick(View v) {
        switch (status) {
            case AUDIO_STATUS_IDLE:
                // The completion listener returns the button to idle when playback ends on its
                // own. The tick listener is passed through as set, which may be null.
                VoiceRecorder.getInstance().saveAndPlay(fileEntry.getData(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        setStatus(AUDIO_STATUS_IDLE);
                    }
                }, countTickPlayListener);
                setStatus(AUDIO_STATUS_PLAY);
                break;
            case AUDIO_STATUS_PLAY:
                VoiceRecorder.getInstance().stopPlayback();
                setStatus(AUDIO_STATUS_IDLE);
                break;
        }
    }

    public VoiceRecorder.PlaybackCallback getOnCountTickPlayListener() {
        return countTickPlayListener;
    }

    public void setOnCountTickPlayListener(VoiceRecorder.PlaybackCallback countTickPlayListener) {
        this.countTickPlayListener = countTickPlayListener;
    }
}
