/*
 * Runs a video consultation screen. onCreate reads the session id, token and consultant details
 * from the launching intent, builds the views and routes audio to the speaker; onStart then
 * creates a VideoSession2 bound to videoContainer once camera permission is held, requesting it
 * first if needed. Lifecycle callbacks are forwarded to that session, the buttons call into it,
 * and it reports back through the VideoSessionListener methods, where onCallEnded finishes the
 * activity with RESULT_OK. Speakerphone is switched on in onCreate and off in onDestroy.
 */
package com.lanrenix.babylon;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;

import rw.babyl.R;

public class VideoSessionActivity extends Activity implements VideoSession2.VideoSessionListener {

    private AudioManager audioManager;

    private String sessionId;
    private String token;
    private String consultantName;
    private String avatarUrl;
    private boolean voiceCallsEnabled;

    /**
     * Null until camera permission is held and startSession runs; the lifecycle callbacks check
     * for that, while the button handlers expect it to exist.
     */
    private VideoSession2 callSession;

    private ViewGroup videoContainer;
    private TextView statusText;

    private Button endButton;
    private Button switchCameraButton;
    private Button callMeButton;

    private TextView consultantNameView;
    private ImageView consultantAvatarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readExtras();

        initViews();

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The speaker stays on for the life of the activity, and the hardware volume keys adjust
        // the music stream.
        audioManager.setSpeakerphoneOn(true);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        consultantNameView.setText(consultantName);
        loadAvatar();
    }

    private void loadAvatar() {
        // Picasso loads the avatar from avatarUrl asynchronously and applies AvatarTransformation
        // before showing it.
        Picasso.with(this).load(avatarUrl).transform(new AvatarTransformation()).into(consultantAvatarView);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so returning after onStop, which disconnects the session, builds a
        // new VideoSession2. A missing permission is requested with code 1 and the session then
        // starts from onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(VideoSessionActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            ActivityCompat.requestPermissions(VideoSessionActivity.this,
                    new String[]{Manifest.permission.CAMERA},
                    1);
        } else {
            startSession();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (callSession != null) callSession.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (callSession != null) callSession.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (callSession != null) callSession.disconnect();
    }

    @Override
    protected void onDestroy() {
        // Ends the session and turns the speaker off before the superclass tears the activity
        // down.
        if (callSession != null) callSession.endSession();
        audioManager.setSpeakerphoneOn(false);
        super.onDestroy();
    }

    private void initViews() {
        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_session);

        videoContainer = (ViewGroup) findViewById(R.id.videoView);
        statusText = (TextView) findViewById(R.id.textViewStatus);

        endButton = ((Button) findViewById(R.id.endVideoButton));
        // Each button acts when the finger is lifted, not on press.
        endButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    endSession();
                    return true;
                } else {
                    return false;
                }
            }
        });

        switchCameraButton = ((Button) findViewById(R.id.switchCameraButton));
        switchCameraButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    switchCamera();
                    return true;
                } else {
                    return false;
                }
            }
        });

        callMeButton = ((Button) findViewById(R.id.pleaseCallMeButton));
        callMeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showCallMeDialog();
                    return true;
                } else {
                    return false;
                }
            }
        });

        consultantNameView = (TextView) findViewById(R.id.consultantName);
        consultantAvatarView = (ImageView) findViewById(R.id.consultantAvatar);

        // Starts the status text pulsing as soon as the views exist.
        startBlinkAnimation();

    }

    @Override
    public void onBackPressed() {
        // Back goes through the session's end confirmation instead of closing the screen directly.
        endSession();
    }

    private void readExtras() {
        // Assumes the intent carries extras; missing string keys read as null and a missing
        // enableVoiceCalls as false.
        sessionId = getIntent().getExtras().getString("sessionId");
        token = getIntent().getExtras().getString("token");
        consultantName = getIntent().getExtras().getString("consultantName");
        avatarUrl = getIntent().getExtras().getString("consultantAvatarUrl");
        voiceCallsEnabled = getIntent().getExtras().getBoolean("enableVoiceCalls");
    }

    private void startSession() {
        // The activity is both context and listener, so the session's callbacks arrive in
        // onRemoteStreamDropped and onCallEnded.
        callSession = new VideoSession2(this, this, sessionId, token, videoContainer);
    }

    private void endSession() {
        callSession.confirmEndSession();
    }

    private void showCallMeDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Medora")
                .setMessage("Do you wish to receive a call from the practitioner?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing Yes hides the button so it cannot be pressed again, then ends
                        // the call through the session; No just closes the dialog.
                        callMeButton.setVisibility(View.GONE);
                        callSession.endCall();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    private void switchCamera() {
        callSession.swapCamera();
    }

    @Override
    public void onRemoteStreamDropped() {
        Log.v("VideoSessionActivity", "sessionDroppedStream()");
        // The text is set through runOnUiThread so the change happens on the main thread whichever
        // thread delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusText.setText("Consultant has ended your session.");
            }
        });
    }

    @Override
    public void onCallEnded() {
        // RESULT_OK with an empty intent tells the caller the call finished normally.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Each animation starts the other when it ends, so the status text fades between 40% and full
     * opacity with no end; one full pulse takes 1.2 seconds.
     */
    private void startBlinkAnimation() {
        final TextView statusView = this.statusText;
        final Animation animFadeIn = new AlphaAnimation(0.4f, 1.0f);
        animFadeIn.setDuration(600);

        final Animation animFadeOut = new AlphaAnimation(1.0f, 0.4f);
        animFadeOut.setDuration(600);

        animFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                statusView.startAnimation(animFadeOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        animFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                statusView.startAnimation(animFadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        statusView.startAnimation(animFadeIn);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // A granted camera permission starts the session; a denial or an empty result
                // shows a notice and finishes the activity when it is dismissed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startSession();
                } else {
                    new MaterialDialog.Builder(this).content(R.string.general_request_permission)
                            .positiveText(R.string.general_ok).dismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    finish();
                                }
                            }).show();

                }
                break;
            }
        }
    }
}
