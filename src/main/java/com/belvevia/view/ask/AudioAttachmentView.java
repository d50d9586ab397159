/*
 * Shows an audio attachment's play button and a minutes:seconds duration label. setOnClickListener
 * hands the file entry and a playback callback to the button. While playing, each tick shows the
 * time left; on completion the label returns to the full duration from the DurationProvider and
 * the button gets status 11. setDataProtocol must be called before refreshDuration or playback
 * completion, since both read the provider.
 */
package com.belvevia.view.ask;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.belvevia.model.FileEntry;
import com.belvevia.utils.VoiceRecorder;
import com.belvevia.view.AudioButton;
import com.belvevia.view.TypefaceTextView;

import rw.babyl.R;

public class AudioAttachmentView extends LinearLayout {

    private DurationProvider durationProvider;

    private final VoiceRecorder.PlaybackCallback playerListener = new VoiceRecorder.PlaybackCallback() {
        @Override
        public void onTick(long totalDurationLeft) {
            onPlayTick(totalDurationLeft);
        }

        @Override
        public void onComplete() {
            refreshDuration();
            ((AudioButton) findViewById(R.id.ask_question_attachment_play_btn))
                    .setStatus(11);
        }
    };

    public AudioAttachmentView(final Context context) {
        super(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_ask_question_audio_attachment, this);
    }

    public void setDataProtocol(DurationProvider provider) {
        this.durationProvider = provider;
    }

    public void refreshDuration() {
        setDurationText(durationProvider.getDuration());
    }

    private void setDurationText(long duration) {
        TypefaceTextView txtView = (TypefaceTextView) findViewById(R.id.ask_question_attachment_duration);
        // Zero-pads minutes and seconds, so 5 shows "00:05", 42 "00:42" and 75 "01:15".
        long minutes = duration / 60;
        long seconds = duration % 60;
        // Minutes are not capped or split into hours, so 600 shows "10:00" and 3600 shows "60:00".
        String prefix = (minutes >= 10 ? "" : "0") + String.valueOf(minutes) + ":";
        if (seconds >= 10) {
            txtView.setText(prefix + String.valueOf(seconds));
        } else {
            txtView.setText(prefix + "0" + String.valueOf(seconds));
        }
    }

    private void onPlayTick(long durationLeft) {
        setDurationText(durationLeft);
    }

    public void setOnClickListener(FileEntry entity) {
        AudioButton button = (AudioButton) findViewById(R.id.ask_question_attachment_play_btn);
        button.setFileEntry(entity);
        button.setOnCountTickPlayListener(playerListener);
    }
    /**
     * Checks the shared recorder instance, so it stops whatever playback is running, not only this
     * attachment's.
     */
    public void stopPlayback(){
        if(VoiceRecorder.getInstance().isPlaying())
            VoiceRecorder.getInstance().stopPlayback();
    }

    /**
     * Supplies the full duration in seconds, shown by refreshDuration and again after playback
     * completes.
     */
    public interface DurationProvider {
        long getDuration();
    }
}
