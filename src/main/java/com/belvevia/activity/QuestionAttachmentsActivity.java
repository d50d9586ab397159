/*
 * Menu for attaching a photo or an audio recording to a question. Intent extras can hide the audio
 * button, launch the gallery (101) or the camera (102) immediately, and disable buttons once one
 * audio or three photos are attached. A picked image comes back through ImagePicker's callback and
 * is handed to the caller in the static attachedPhoto field with RESULT_OK. The audio screen's
 * result data is passed straight back to the caller.
 */
package com.belvevia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.utils.ImagePicker;
import com.belvevia.utils.PreferencesManager;

import rw.babyl.R;

public class QuestionAttachmentsActivity extends Activity {
    /**
     * True only when the screen was opened with a photo action. In that case a cancelled picker
     * also closes this screen and passes the picker's result code back.
     */
    private boolean isPhotoRequest;
    private Intent intent;

    /**
     * Static so the caller can read the bitmap after this activity has finished. The result intent
     * itself carries no image.
     */
    public static Bitmap attachedPhoto = null;

    private final ImagePicker.ImageCallback imageCallback = new ImagePicker.ImageCallback() {
        @Override
        public void onBitmapReady(Bitmap bitmap) {
            attachPhoto(bitmap);
            finishActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_attachments);
        intent = getIntent();

        if (intent != null) {
            // Audio stays enabled unless the caller explicitly passes false.
            boolean hasAudioEnabled = intent.getBooleanExtra("ENABLE_AUDIO", true);
            int selectedPhotoAction = intent.getIntExtra("PHOTO_ACTION", 0);

            if (!hasAudioEnabled) {
                findViewById(R.id.btnRecordAudio).setVisibility(View.GONE);
            }

            // 0 means no photo action was requested
            if(selectedPhotoAction != 0) {
                isPhotoRequest = true;
                switch (selectedPhotoAction) {
                    case 101:
                        ImagePicker.getInstance().pickFromGallery(this);
                        break;
                    case 102:
                        ImagePicker.getInstance().captureFromCamera(this);
                        break;
                    default:
                        break;
                }
            }
        }

        disableAudioIfAttached();
        disablePhotoIfAttached();
    }

    private void disableAudioIfAttached() {
        // A missing extra gives -1, which leaves the button enabled.
        int numberOfAttachedAudios = intent.getIntExtra("CURRENT_AUDIO_NUMBER_ATTACHED", -1);

        if (numberOfAttachedAudios >= 1) {
            findViewById(R.id.btnRecordAudio).setEnabled(false);
        }
    }

    private void disablePhotoIfAttached() {
        int numberOfAttachedPhotos = intent.getIntExtra("CURRENT_PHOTO_NUMBER_ATTACHED", -1);

        // Three photos is the limit, and both photo sources are disabled together.
        if (numberOfAttachedPhotos >= 3) {
            findViewById(R.id.btnExistingPhoto).setEnabled(false);
            findViewById(R.id.btnTakePhoto).setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // 3214 is the request code used for the audio recording screen
            if (requestCode == 3214) {
                // Only the audio screen's request code passes its data straight through. Every
                // other successful result goes to ImagePicker.
                setResult(RESULT_OK, data);
                finish();
            } else {
                ImagePicker.getInstance().handleResultWithCallback(requestCode, resultCode, data, imageCallback);
            }
        } else if (isPhotoRequest) {
            setResult(resultCode);
            finish();
        }
    }

    public void onExistingPhotoClick(View v) {
        ImagePicker.getInstance().pickFromGallery(this);
    }

    public void onTakePhotoClick(View v) {
        ImagePicker.getInstance().captureFromCamera(this);
    }

    public void onRecordAudioClick(View v) {
        recordAudio();
    }

    public void onCancelClick(View v) {
        finish();
    }

    private void finishActivity() {
        finish();
    }

    private void attachPhoto(Bitmap photo) {
        Intent result = new Intent();
        Analytics.trackName(AnalyticsEvent.ASK_PHOTO_ATTACHED);
        Analytics.setPeopleProperty(AnalyticsEvent.PROP_ASK_PHOTO_EVER_ATTACHED, AnalyticsEvent.PROP_YES.getValue());
        attachedPhoto = photo;
        setResult(Activity.RESULT_OK, result);
    }

    public void recordAudio() {
        PreferencesManager.getInstance().saveLastLaunchDate();
        Analytics.trackName(AnalyticsEvent.ASK_VOICE_RECORDING);
        Analytics.setPeopleProperty(AnalyticsEvent.PROP_ASK_VOICE_RECORDING_EVER_ATTACHED,
                AnalyticsEvent.PROP_YES.getValue());
        Intent recordAudioIntent = new Intent(this, RecordAudioActivity.class);
        // 3214 must match the check in onActivityResult for the recording to be passed back.
        startActivityForResult(recordAudioIntent, 3214);
    }
}
