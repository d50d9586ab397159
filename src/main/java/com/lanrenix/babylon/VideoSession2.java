/*
 * Tracks one consultation call for a screen. The constructor connects at once: it logs the ids,
 * puts a full-size waiting TextView into the video container and marks the session connected.
 * disconnect removes that view and clears the flag, and endSession disconnects once and marks the
 * session ended. endCall and the confirmation dialog's Yes both go through endSession before
 * telling the listener. pause, resume and swapCamera only flip state or log.
 */
package com.lanrenix.babylon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvevia.utils.AppLogger;

import rw.babyl.R;

/**
 * The call of a video consultation, joined with the session id and token of the appointment's
 * video session. The video SDK the app was built against is not served, so this is a stand-in
 * device session: it holds the call state (connected, camera side, ended), shows a waiting
 * notice in the video container and reports the end of the call to its listener; no audio or
 * video is streamed.
 */
public class VideoSession2 {

    private static final String TAG = VideoSession2.class.getSimpleName();

    /**
     * Told about the other side leaving and about the end of the call.
     */
    public interface VideoSessionListener {
        void onRemoteStreamDropped();

        void onCallEnded();
    }

    /**
     * Gives the context for the status view and for the confirmation dialog.
     */
    private final Activity activity;
    private final VideoSessionListener listener;
    private final String sessionId;
    /**
     * The status view is added to and removed from this container.
     */
    private final ViewGroup videoContainer;
    private TextView statusView;
    /**
     * True from connect until the first disconnect, so the view is never removed twice.
     */
    private boolean connected;
    /**
     * Starts on the front camera; only swapCamera changes it.
     */
    private boolean frontCamera = true;
    /**
     * Once true it stays true, which turns endSession into a no-op.
     */
    private boolean ended;

    public VideoSession2(Activity activity, VideoSessionListener listener, String sessionId, String token,
            ViewGroup videoContainer) {
        this.activity = activity;
        this.listener = listener;
        this.sessionId = sessionId;
        this.videoContainer = videoContainer;
        // Connecting from the constructor puts the waiting view on screen as soon as the session
        // exists.
        connect(token);
    }

    private void connect(String token) {
        // Missing ids are only logged; the session still connects, and the log lines then show
        // "null".
        if (sessionId == null || token == null) {
            AppLogger.logWarning(TAG, "Video session without a session id or token");
        }
        statusView = new TextView(activity);
        statusView.setText(R.string.video_session_waiting);
        statusView.setGravity(Gravity.CENTER);
        // Opaque white ARGB text.
        statusView.setTextColor(0xFFFFFFFF);
        videoContainer.addView(statusView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Set after the view is added, so disconnect always has a view to remove.
        connected = true;
        AppLogger.logDebug(TAG, "Joined video session " + sessionId);
    }

    /**
     * The screen went to the background: outgoing video would stop here.
     */
    public void pause() {
        // Only logs; the connected state is unchanged.
        AppLogger.logDebug(TAG, "Video paused in session " + sessionId);
    }

    public void resume() {
        AppLogger.logDebug(TAG, "Video resumed in session " + sessionId);
    }

    /**
     * Leaves the session, for example when the screen goes to the background; the screen builds a
     * new session when it comes back.
     */
    public void disconnect() {
        // A second call, or one after endSession, finds connected false and does nothing; nothing
        // reconnects the session.
        if (connected) {
            connected = false;
            videoContainer.removeView(statusView);
            AppLogger.logDebug(TAG, "Left video session " + sessionId);
        }
    }

    /**
     * Releases the session; calling it again does nothing.
     */
    public void endSession() {
        if (!ended) {
            disconnect();
            // Set after disconnect, so an ended session is always disconnected too.
            ended = true;
        }
    }

    /**
     * Asks the user whether to end the consultation; yes ends the call.
     */
    public void confirmEndSession() {
        // No has no listener, so it only closes the dialog and the call goes on.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.video_session_end_title)
                .setMessage(R.string.video_session_end_message)
                .setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        endCall();
                    }
                })
                .setNegativeButton(R.string.general_no, null)
                .show();
    }

    /**
     * Ends the call and tells the listener.
     */
    public void endCall() {
        // The listener is told on every call, even when the session had already ended.
        endSession();
        listener.onCallEnded();
    }

    /**
     * Switches between the front and the back camera.
     */
    public void swapCamera() {
        // Only the flag flips and a log line is written.
        frontCamera = !frontCamera;
        AppLogger.logDebug(TAG, frontCamera ? "Front camera" : "Back camera");
    }
}
