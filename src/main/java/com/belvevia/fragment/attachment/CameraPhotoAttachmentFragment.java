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

/**
 * Camera photo attachment page; the host activity must implement OnCameraPhotoActionListener and
 * supplies photos via showPhoto.
 */
public class CameraPhotoAttachmentFragment
  extends Fragment
{
  private static final String TAG = CameraPhotoAttachmentFragment.class.getSimpleName();
  private ImageView imageView;
  private ImageButton acceptButton;
  private ImageButton retakeButton;
  private ImageButton captureButton;
  private OnCameraPhotoActionListener listener;
  private final View.OnClickListener captureClickListener = new View.OnClickListener()
  {
    public void onClick(View paramAnonymousView)
    {
      CameraPhotoAttachmentFragment.this.listener.onCameraRequested();
    }
  };
  private final BroadcastReceiver newImageReceiver = new BroadcastReceiver()
  {
    public void onReceive(Context paramAnonymousContext, Intent paramAnonymousIntent)
    {
      // A missing extra counts as true, so an intent without it re-enables both buttons.
      boolean bool = paramAnonymousIntent.getBooleanExtra("IS_NEW_PHOTO_ATTACHMENT_AVAILABLE", true);
      CameraPhotoAttachmentFragment.this.captureButton.setEnabled(bool);
      CameraPhotoAttachmentFragment.this.acceptButton.setEnabled(bool);
    }
  };

  @Nullable
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    return paramLayoutInflater.inflate(R.layout.fragment_attachment_camera_photo, paramViewGroup, false);
  }

  public void onViewCreated(View paramView, @Nullable Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    this.captureButton = ((ImageButton)paramView.findViewById(R.id.attachment_camera_photo_btn));
    this.captureButton.setOnClickListener(this.captureClickListener);
    this.imageView = ((ImageView)paramView.findViewById(R.id.attachment_camera_photo_img));
    this.acceptButton = ((ImageButton)paramView.findViewById(R.id.attachment_camera_photo_accept));
    this.acceptButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        // Assumes showPhoto has already set a bitmap; the drawable is cast to BitmapDrawable.
        CameraPhotoAttachmentFragment.this.listener.onPhotoAccepted(((BitmapDrawable)CameraPhotoAttachmentFragment.this.imageView.getDrawable()).getBitmap());
      }
    });
    this.retakeButton = ((ImageButton)paramView.findViewById(R.id.attachment_camera_retake));
    this.retakeButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        // Retake reuses the capture action rather than having a separate listener path.
        CameraPhotoAttachmentFragment.this.captureClickListener.onClick(paramAnonymousView);
      }
    });
    ((ImageButton)paramView.findViewById(R.id.attachment_camera_full_screen)).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        // The bitmap is handed over through a static field instead of the intent, and
        // ImageActivity is expected to read it from there.
        QuestionAttachmentsActivity.attachedPhoto = ((BitmapDrawable)CameraPhotoAttachmentFragment.this.imageView.getDrawable()).getBitmap();
        Intent localIntent = new Intent(CameraPhotoAttachmentFragment.this.getActivity(), ImageActivity.class);
        CameraPhotoAttachmentFragment.this.startActivity(localIntent);
      }
    });
  }

  public void onAttach(Activity paramActivity)
  {
    super.onAttach(paramActivity);
    try
    {
      this.listener = ((OnCameraPhotoActionListener)paramActivity);
      return;
    }
    catch (ClassCastException localClassCastException)
    {
      AppLogger.logError(TAG, localClassCastException.getMessage(), localClassCastException);
    }
    throw new ClassCastException(paramActivity.toString() + " must implement OnCameraPhotoActionListener");
  }

  public void onResume()
  {
    super.onResume();
    // The receiver is registered only while resumed, so broadcasts sent while paused are missed;
    // onPause unregisters it to keep the pair balanced.
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.newImageReceiver, new IntentFilter("NEW_IMAGE_ATTACHMENT_ADDED"));
  }

  public void onPause()
  {
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.newImageReceiver);
    super.onPause();
  }

  public void showPhoto(Bitmap paramBitmap)
  {
    setCaptureMode(false);
    this.imageView.setImageBitmap(paramBitmap);
  }

  public void setAcceptEnabled(boolean paramBoolean)
  {
    this.acceptButton.setEnabled(paramBoolean);
  }

  /**
   * true shows capture controls and hides the image and action row; false does the reverse. 8 is
   * GONE, 0 is VISIBLE.
   */
  public void setCaptureMode(boolean paramBoolean)
  {
    this.imageView.setVisibility(paramBoolean ? 8 : 0);
    // getView() must be non-null, so this is only valid after onCreateView.
    getView().findViewById(R.id.attachment_camera_photo_actions_layout).setVisibility(!paramBoolean ? 0 : 8);
    this.captureButton.setEnabled(paramBoolean);
    this.captureButton.setClickable(paramBoolean);
  }

  public static abstract interface OnCameraPhotoActionListener
  {
    public abstract void onPhotoAccepted(Bitmap paramBitmap);

    public abstract void onCameraRequested();
  }
}
