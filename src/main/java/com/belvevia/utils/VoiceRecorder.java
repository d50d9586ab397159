/*
 * A singleton holding one MediaRecorder with its output file, and one MediaPlayer with its
 * progress callback. Each public call first tears down whatever it replaces. Recording runs from
 * startRecording to stopRecording, which reads the file into bytes and then deletes it. Playback
 * writes the bytes to a fixed cache file and plays it; a tick posted on the main looper reports
 * the seconds left until completion, or until stopPlayback removes it. Only playEntry uses a
 * background thread, with its own MediaPlayer, and it posts its result back to the main thread.
 */
package com.belvevia.utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.belvevia.model.FileEntry;
import com.belvevia.v2.ui.base.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records voice messages for Ask (AAC in an MPEG-4 file, the ".m4a" the attachments are named
 * with) and plays recorded or received audio. One recording and one playback at a time; the audio
 * goes through files in the app's cache folder. Durations and ticks are in whole seconds.
 */
public final class VoiceRecorder {

    private static final String TAG = VoiceRecorder.class.getSimpleName();
    private static final VoiceRecorder INSTANCE = new VoiceRecorder();
    private static final long TICK_MILLIS = 1000L;

    /**
     * The outcome of a recording. Override onRecordingComplete/onRecordingFailed or
     * onRecorded/onCancelled: by default the first pair calls the second, which does nothing.
     */
    public abstract static class RecordingCallback {

        /**
         * The default chaining lets a subclass handle either pair. Overriding onRecordingComplete
         * without calling super means onRecorded never runs.
         */
        public void onRecordingComplete(byte[] audio) {
            onRecorded(audio);
        }

        public void onRecordingFailed() {
            onCancelled();
        }

        public void onRecorded(byte[] audio) {
        }

        public void onCancelled() {
        }
    }

    /**
     * Playback progress: the seconds left once a second, then onComplete at the end.
     */
    public interface PlaybackCallback {
        void onTick(long secondsLeft);

        void onComplete();
    }

    public interface DurationCallback {
        void onDurationReady(int seconds);
    }

    /**
     * Bound to the main looper, so tick and the duration results always run on the main thread,
     * whatever thread started them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private File recordingFile;
    private MediaPlayer player;
    private PlaybackCallback playbackCallback;

    /**
     * Reschedules itself once a second only while both a player and a callback are set.
     * stopPlayback clears both and removes pending posts, which ends the chain. An
     * IllegalStateException from the player also ends it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player != null && playbackCallback != null) {
                try {
                    // Example: a 5000 ms duration at position 1200 ms leaves 3800 ms, which is
                    // reported as 4.
                    long left = player.getDuration() - player.getCurrentPosition();
                    playbackCallback.onTick(toSeconds(Math.max(0L, left)));
                } catch (IllegalStateException e) {
                    return;
                }
                handler.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    private VoiceRecorder() {
    }

    public static VoiceRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * Starts recording from the microphone; a recording already running is discarded first. A
     * failure to start (no microphone, no permission) reports onRecordingFailed.
     */
    public void startRecording(RecordingCallback callback) {
        // Any playback and any earlier recording are torn down first, so only one recorder exists
        // and the fixed file name can be reused.
        stopPlayback();
        discardRecording();
        recordingFile = new File(App.getInstance().getCacheDir(), "voice_recording.m4a");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: source, format, encoder, output file, prepare,
            // start. Calling them out of order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordingFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            AppLogger.logError(TAG, "Recording could not start", e);
            // The half-configured recorder is released and its file deleted, leaving the instance
            // ready for another start.
            discardRecording();
            if (callback != null) {
                callback.onRecordingFailed();
            }
        }
    }

    /**
     * Stops the recording and hands over its bytes; with no recording running, or one too short
     * to hold audio, onRecordingFailed is called instead.
     */
    public void stopRecording(RecordingCallback callback) {
        if (recorder == null) {
            if (callback != null) {
                callback.onRecordingFailed();
            }
            return;
        }
        byte[] audio = null;
        try {
            // stop throws a RuntimeException when nothing usable was recorded, for example a stop
            // right after start. audio then stays null and the failure path runs.
            recorder.stop();
            audio = readFile(recordingFile);
        } catch (IOException | RuntimeException e) {
            AppLogger.logError(TAG, "Recording could not be finished", e);
        }
        // Runs on success and failure alike: the recorder is released and the file deleted once
        // its bytes are in memory.
        discardRecording();
        if (callback != null) {
            if (audio != null && audio.length > 0) {
                callback.onRecordingComplete(audio);
            } else {
                callback.onRecordingFailed();
            }
        }
    }

    public void play(byte[] audio, MediaPlayer.OnCompletionListener completionListener, PlaybackCallback callback) {
        saveAndPlay(audio, completionListener, callback);
    }

    /**
     * Writes the audio to a cache file and plays it, stopping any other playback. At the end
     * completionListener and then callback.onComplete run.
     */
    public void saveAndPlay(byte[] audio, final MediaPlayer.OnCompletionListener completionListener,
                            PlaybackCallback callback) {
        // The previous player is released before the fixed file below is overwritten.
        stopPlayback();
        if (audio == null || audio.length == 0) {
            return;
        }
        try {
            File file = writeFile(audio, "voice_playback.m4a");
            final MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Read before stopPlayback, which sets the field to null.
                    PlaybackCallback finished = playbackCallback;
                    stopPlayback();
                    if (completionListener != null) {
                        completionListener.onCompletion(mp);
                    }
                    if (finished != null) {
                        finished.onComplete();
                    }
                }
            });
            mediaPlayer.prepare();
            // The fields are set only after prepare succeeds, so a failed prepare leaves no player
            // registered. tick is posted after start, so the first report comes right after
            // playback begins.
            player = mediaPlayer;
            playbackCallback = callback;
            mediaPlayer.start();
            handler.post(tick);
        } catch (IOException | RuntimeException e) {
            AppLogger.logError(TAG, "Playback failed", e);
            stopPlayback();
        }
    }

    /**
     * Alias of stopPlayback.
     */
    public void stopPlaying() {
        stopPlayback();
    }

    /**
     * Stops and releases the player; the callbacks of the stopped playback are not called.
     */
    public void stopPlayback() {
        // The tick is removed and the callback cleared before stopping, so no onTick or onComplete
        // reaches a caller that has stopped playback.
        handler.removeCallbacks(tick);
        playbackCallback = null;
        if (player != null) {
            try {
                // stop throws IllegalStateException in states where it is not allowed; release
                // still runs either way.
                player.stop();
            } catch (IllegalStateException e) {
                AppLogger.logWarning(TAG, "Player was not playing");
            }
            player.release();
            player = null;
        }
    }

    public boolean isPlaying() {
        try {
            // isPlaying throws IllegalStateException when the player is in an error state, and
            // that case reads as not playing.
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Ends any recording (its audio is dropped) and any playback, for a screen that closes.
     */
    public void releaseAll() {
        stopPlayback();
        discardRecording();
    }

    /**
     * Finds the length of an audio attachment and reports it in seconds (0 when it cannot be
     * read), on the main thread.
     */
    public void playEntry(final FileEntry entry, final DurationCallback callback) {
        // Preparing a MediaPlayer can block on file I/O, so it runs off the main thread, on a
        // thread named with TAG.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int seconds = readDuration(entry);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onDurationReady(seconds);
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private int readDuration(FileEntry entry) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            // In-memory data takes priority over a file path. The bytes go through a temporary
            // file because setDataSource is given a path here.
            byte[] data = entry.getData();
            if (data != null && data.length > 0) {
                File file = File.createTempFile("voice_duration", ".m4a", App.getInstance().getCacheDir());
                try {
                    write(data, file);
                    mediaPlayer.setDataSource(file.getAbsolutePath());
                    mediaPlayer.prepare();
                } finally {
                    // The temporary file is deleted whether or not prepare succeeded.
                    file.delete();
                }
            } else if (entry.getFilePath() != null) {
                mediaPlayer.setDataSource(entry.getFilePath());
                mediaPlayer.prepare();
            } else {
                return 0;
            }
            // getDuration gives -1 when no duration is known, and toSeconds(-1) becomes 0 after
            // integer division.
            return (int) toSeconds(mediaPlayer.getDuration());
        } catch (IOException | RuntimeException e) {
            AppLogger.logError(TAG, "Duration could not be read", e);
            return 0;
        } finally {
            // Each call's player is released on every path, including the early return of 0.
            mediaPlayer.release();
        }
    }

    private void discardRecording() {
        if (recorder != null) {
            // Called both after a normal stop and after a failed start. reset comes before
            // release.
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (recordingFile != null) {
            recordingFile.delete();
            recordingFile = null;
        }
    }

    /**
     * Rounds up, so 1.2 s counts as 2.
     */
    private static long toSeconds(long millis) {
        // Examples: 0 ms gives 0, 1000 ms gives 1, and 1001 ms gives 2.
        return (millis + 999L) / 1000L;
    }

    private File writeFile(byte[] data, String name) throws IOException {
        File file = new File(App.getInstance().getCacheDir(), name);
        write(data, file);
        return file;
    }

    private static void write(byte[] data, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The array is sized from the file's length at this moment. If the stream ends early,
            // the remaining bytes stay zero.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked for, so it loops until the array is full or
            // the stream ends.
            while (read < data.length) {
                int count = in.read(data, read, data.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            return data;
        } finally {
            in.close();
        }
    }
}
