/*
 * Camera page of the attachment pager. Capture requests go to the hosting activity, which must
 * implement OnCameraPhotoActionListener. Once showPhoto receives a bitmap, the page switches to
 * review mode with accept, retake and full-screen actions. While resumed, a local broadcast
 * toggles whether capture and accept are enabled. setCaptureMode switches between the two modes.
 */
package com.belvevia.fragment.attachment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.belvevia.activity.ImageActivity;
import com.belvevia.activity.QuestionAttachmentsActivity;
import com.belvevia.utils.AppLogger;

import rw.babyl.R;

public class CameraPhotoAttachmentFragment
  extends Fragment
{
  private static final String TAG = CameraPhotoAttachmentFragment.class.getSimpleName();
  private ImageView imageView;
  private ImageButton acceptButton;
  private ImageButton retakeButton;
  private ImageButton captureButton;
  private OnCameraPhotoActionListener listener;
  /**
   * The host performs the capture. Retake reuses this same listener.
   */
  private final View.OnClickListener captureClickListener = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      CameraPhotoAttachmentFragment.this.listener.onCameraRequested();
    }
  };
  private final BroadcastReceiver newImageReceiver = new BroadcastReceiver()
  {
    public void onReceive(Context context, Intent intent)
    {
      // Defaults to true when the extra is missing, so a bare broadcast enables both buttons.
      boolean isNewPhotoAvailable = intent.getBooleanExtra("IS_NEW_PHOTO_ATTACHMENT_AVAILABLE", true);
      CameraPhotoAttachmentFragment.this.captureButton.setEnabled(isNewPhotoAvailable);
      CameraPhotoAttachmentFragment.this.acceptButton.setEnabled(isNewPhotoAvailable);
    }
  };

  @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.fragment_attachment_camera_photo, container, false);
  }

  public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.captureButton = ((ImageButton)view.findViewById(R.id.attachment_camera_photo_btn));
    this.captureButton.setOnClickListener(this.captureClickListener);
    this.imageView = ((ImageView)view.findViewById(R.id.attachment_camera_photo_img));
    this.acceptButton = ((ImageButton)view.findViewById(R.id.attachment_camera_photo_accept));
    this.acceptButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // Requires the image view to hold a BitmapDrawable, as set by showPhoto's setImageBitmap.
        // The accept button only becomes visible in review mode.
        CameraPhotoAttachmentFragment.this.listener.onPhotoAccepted(((BitmapDrawable)CameraPhotoAttachmentFragment.this.imageView.getDrawable()).getBitmap());
      }
    });
    this.retakeButton = ((ImageButton)view.findViewById(R.id.attachment_camera_retake));
    this.retakeButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        CameraPhotoAttachmentFragment.this.captureClickListener.onClick(v);
      }
    });
    ((ImageButton)view.findViewById(R.id.attachment_camera_full_screen)).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // The bitmap is handed over through the static QuestionAttachmentsActivity.attachedPhoto
        // field, and the intent carries no extras.
        QuestionAttachmentsActivity.attachedPhoto = ((BitmapDrawable)CameraPhotoAttachmentFragment.this.imageView.getDrawable()).getBitmap();
        Intent intent = new Intent(CameraPhotoAttachmentFragment.this.getActivity(), ImageActivity.class);
        CameraPhotoAttachmentFragment.this.startActivity(intent);
      }
    });
  }

  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    try
    {
      this.listener = ((OnCameraPhotoActionListener)activity);
      return;
    }
    catch (ClassCastException e)
    {
      AppLogger.logError(TAG, e.getMessage(), e);
    }
    // Only reached after a failed cast, which is logged and then rethrown with a clearer message.
    throw new ClassCastException(activity.toString() + " must implement OnCameraPhotoActionListener");
  }

  public void onResume()
  {
    super.onResume();
    // Registered only while resumed, so broadcasts sent while this page is paused are not seen.
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.newImageReceiver, new IntentFilter("NEW_IMAGE_ATTACHMENT_ADDED"));
  }

  public void onPause()
  {
    // Unregisters before super.onPause, mirroring the registration done after super.onResume.
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.newImageReceiver);
    super.onPause();
  }

  public void showPhoto(Bitmap photo)
  {
    // Switches to review mode before showing the bitmap, so the image view and action row become
    // visible.
    setCaptureMode(false);
    this.imageView.setImageBitmap(photo);
  }

  public void setAcceptEnabled(boolean enabled)
  {
    this.acceptButton.setEnabled(enabled);
  }

  public void setCaptureMode(boolean captureMode)
  {
    // 8 is View.GONE and 0 is View.VISIBLE. Capture mode hides the image and action row and
    // enables capture, and review mode does the reverse.
    this.imageView.setVisibility(captureMode ? 8 : 0);
    // Needs the fragment's view to exist, so this only works after onCreateView.
    getView().findViewById(R.id.attachment_camera_photo_actions_layout).setVisibility(!captureMode ? 0 : 8);
    this.captureButton.setEnabled(captureMode);
    this.captureButton.setClickable(captureMode);
  }

  public static abstract interface OnCameraPhotoActionListener
  {
    public abstract void onPhotoAccepted(Bitmap photo);

    public abstract void onCameraRequested();
  }
}
