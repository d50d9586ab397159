/*
 * Shows a capture button or, in preview mode, the taken photo with retake and confirm actions. The
 * host drives it: showPhoto sets the bitmap, setPreviewVisible switches the mode and
 * setPhotoAttached marks the photo as used, while a local broadcast says whether a new photo is
 * allowed. All of this state lives in fields, so calls made before the view exists are applied in
 * onViewCreated, and updateButtons derives both buttons' enabled state from it.
 */
package com.belvevia.fragment.ask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import rw.babyl.R;

/**
 * Camera page of the question attachments: asks the host for a camera photo, previews it, and
 * hands it back once the user confirms it. The host activity must implement PhotoListener.
 */
public class PhotoAttachmentFragment extends Fragment {

    private PhotoListener listener;
    private ImageButton captureButton;
    private ImageView previewView;
    private View previewActions;
    private ImageButton acceptButton;

    /**
     * Kept in the fragment, not only in the view, so a later view can show it again and confirm
     * can hand it over.
     */
    private Bitmap photo;
    private boolean previewVisible = false;
    private boolean photoAttached = false;
    /**
     * Starts true and holds the last broadcast value.
     */
    private boolean pickingEnabled = true;

    /**
     * The host broadcasts whether one more photo may be added (none while an upload runs or when
     * the question is full).
     */
    private final BroadcastReceiver attachmentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra counts as true.
            pickingEnabled = intent.getBooleanExtra("IS_NEW_PHOTO_ATTACHMENT_AVAILABLE", true);
            updateButtons();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PhotoListener) {
            listener = (PhotoListener) context;
        } else {
            throw new ClassCastException(context + " must implement PhotoListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_attachment_camera_photo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        captureButton = (ImageButton) view.findViewById(R.id.attachment_camera_photo_btn);
        previewView = (ImageView) view.findViewById(R.id.attachment_camera_photo_img);
        previewActions = view.findViewById(R.id.attachment_camera_photo_actions_layout);
        acceptButton = (ImageButton) view.findViewById(R.id.attachment_camera_photo_accept);
        // This page offers no full-screen preview.
        view.findViewById(R.id.attachment_camera_full_screen).setVisibility(View.GONE);

        // Capture and retake share one listener; both ask the host for a new camera photo.
        View.OnClickListener cameraClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCameraClick();
                }
            }
        };
        captureButton.setOnClickListener(cameraClickListener);
        view.findViewById(R.id.attachment_camera_retake).setOnClickListener(cameraClickListener);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing without a photo or once it is attached, even if the button
                // were enabled.
                if (listener != null && photo != null && !photoAttached) {
                    listener.onPhotoConfirmed(photo);
                }
            }
        });

        // A photo handed over before the view existed is shown now.
        if (photo != null) {
            previewView.setImageBitmap(photo);
        }
        // Applies the mode and button state set before the view was created.
        applyPreviewVisibility();
        updateButtons();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between resume and pause; a broadcast sent while paused is missed and
        // pickingEnabled keeps its last value.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(attachmentReceiver,
                new IntentFilter("NEW_IMAGE_ATTACHMENT_ADDED"));
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(attachmentReceiver);
        super.onPause();
    }

    /**
     * Shows a newly taken photo; it is not attached until the user confirms it.
     */
    public void showPhoto(Bitmap photo) {
        this.photo = photo;
        // A new photo is unconfirmed, which lets confirm be enabled again; the mode does not
        // change here, so the host calls setPreviewVisible to show it.
        photoAttached = false;
        if (previewView != null) {
            previewView.setImageBitmap(photo);
        }
        updateButtons();
    }

    /**
     * true shows the photo with its retake and confirm actions, false the capture button.
     */
    public void setPreviewVisible(boolean visible) {
        previewVisible = visible;
        applyPreviewVisibility();
    }

    /**
     * Marks the previewed photo as added to the question, so it cannot be confirmed twice.
     */
    public void setPhotoAttached(boolean attached) {
        photoAttached = attached;
        updateButtons();
    }

    private void applyPreviewVisibility() {
        // Before onViewCreated only the field is set; onViewCreated applies it later.
        if (previewView == null) {
            return;
        }
        previewView.setVisibility(previewVisible ? View.VISIBLE : View.GONE);
        previewActions.setVisibility(previewVisible ? View.VISIBLE : View.GONE);
        captureButton.setVisibility(previewVisible ? View.GONE : View.VISIBLE);
    }

    private void updateButtons() {
        if (captureButton == null) {
            return;
        }
        captureButton.setEnabled(pickingEnabled);
        // Confirm needs all three: picking allowed, a photo, and not yet attached. After showPhoto
        // with picking allowed it is enabled; setPhotoAttached(true) or a false broadcast disables
        // it.
        acceptButton.setEnabled(pickingEnabled && !photoAttached && photo != null);
    }

    /**
     * Receives the camera request and the confirmed photo.
     */
    public interface PhotoListener {
        void onCameraClick();

        void onPhotoConfirmed(Bitmap photo);
    }
}
