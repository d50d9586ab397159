package com.belvevia.fragment.attachment;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvevia.utils.AppLogger;
import com.belvevia.utils.ImagePicker;

import java.io.File;

import rw.babyl.R;

/**
 * Shows up to five of the newest gallery images as thumbnails and a button to open the full
 * gallery; the host must implement OnGalleryImageSelectedListener.
 */
public class GalleryAttachmentFragment
  extends Fragment
  implements LoaderManager.LoaderCallbacks<Cursor>
{
  private static final String TAG = GalleryAttachmentFragment.class.getSimpleName();
  private OnGalleryImageSelectedListener listener;
  private final View.OnClickListener galleryClickListener = new View.OnClickListener()
  {
    public void onClick(View paramAnonymousView)
    {
      GalleryAttachmentFragment.this.listener.onGalleryRequested();
    }
  };

  public void onLoadFinished(Loader<Cursor> paramLoader, Cursor paramCursor)
  {
    loadImages(paramLoader, paramCursor);
  }

  @Nullable
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    return paramLayoutInflater.inflate(R.layout.fragment_attachment_gallery, paramViewGroup, false);
  }

  public void onActivityCreated(@Nullable Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    getView().findViewById(R.id.attachment_gallery_image_view).setOnClickListener(this.galleryClickListener);
    // Loader id 1028 must match the id destroyed in loadImages.
    getLoaderManager().initLoader(1028, null, this);
  }

  public void onAttach(Activity paramActivity)
  {
    super.onAttach(paramActivity);
    try
    {
      this.listener = ((OnGalleryImageSelectedListener)paramActivity);
      return;
    }
    catch (ClassCastException localClassCastException)
    {
      AppLogger.logError(TAG, localClassCastException.getMessage(), localClassCastException);
    }
    throw new ClassCastException(paramActivity.toString() + " must implement OnGalleryImageSelectedListener");
  }

  public Loader<Cursor> onCreateLoader(int paramInt, Bundle paramBundle)
  {
    String[] arrayOfString = { "_data" };
    // Only the file path column is queried; newest modified first, so the thumbnails are the most
    // recent images.
    return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOfString, null, null, "date_modified DESC ");
  }

  public void onLoaderReset(Loader<Cursor> paramLoader)
  {
  }

  public void loadImages(Loader<Cursor> paramLoader, Cursor paramCursor)
  {
    // An empty cursor returns at once and leaves the loader alive.
    if (paramCursor.moveToFirst())
    {
      // Show up to five of the most recent images that still exist on disk
      int i = 0;
      while ((i < 5) && (!paramCursor.isAfterLast()))
      {
        String str = paramCursor.getString(0);
        // Rows whose file is gone are skipped and do not use up a slot, so slots 0 to 4 stay
        // contiguous.
        if (new File(str).exists())
        {
          loadThumbnailAsync(i, str);
          i++;
        }
        // The isLast check stops the loop before moveToNext would step past the end.
        if (paramCursor.isLast())
          break;
        paramCursor.moveToNext();
      }
      // Destroyed after one pass so later media changes do not reload and redraw the thumbnails.
      getLoaderManager().destroyLoader(1028);
    }
  }

  private void loadThumbnailAsync(int paramInt, final String paramString)
  {
    new AsyncTask()
    {
      private Bitmap thumbnail;

      protected Object doInBackground(Object[] paramAnonymousArrayOfObject)
      {
        return loadThumbnail((Integer[])paramAnonymousArrayOfObject);
      }

      protected void onPostExecute(Object paramAnonymousObject)
      {
        showThumbnail((Integer)paramAnonymousObject);
      }

      protected Integer loadThumbnail(Integer[] paramAnonymousArrayOfInteger)
      {
        // Decoded off the main thread, scaled by 600; the slot index is returned unchanged for
        // onPostExecute.
        this.thumbnail = ImagePicker.getInstance().loadScaledBitmap(new File(paramString), 600, false);
        return paramAnonymousArrayOfInteger[0];
      }

      protected void showThumbnail(Integer paramAnonymousInteger)
      {
        // Skipped if the fragment detached or its view was destroyed while decoding, since getView
        // would no longer be usable.
        if ((GalleryAttachmentFragment.this.getActivity() != null) && (GalleryAttachmentFragment.this.getView() != null))
          GalleryAttachmentFragment.this.createThumbnailView(paramAnonymousInteger, paramString).setImageBitmap(this.thumbnail);
      }
    }
    .execute(new Integer[] { Integer.valueOf(paramInt) });
  }

  @NonNull
  private ImageView createThumbnailView(Integer paramInteger, final String paramString)
  {
    ImageView localImageView = findThumbnailView(paramInteger);
    localImageView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        // The host can refuse selection, for example when no more attachments are allowed.
        if (GalleryAttachmentFragment.this.listener.canSelectImage())
          GalleryAttachmentFragment.this.listener.onGalleryImageSelected(paramString);
      }
    });
    return localImageView;
  }

  /**
   * Maps slot 0 to 4 to its fixed image view; any other index logs and returns null.
   */
  @Nullable
  private ImageView findThumbnailView(Integer paramInteger)
  {
    ImageView localObject = null;
    switch (paramInteger.intValue())
    {
    case 0:
      localObject = (ImageView)getView().findViewById(R.id.attachment_gallery_image_1);
      break;
    case 1:
      localObject = (ImageView)getView().findViewById(R.id.attachment_gallery_image_2);
      break;
    case 2:
      localObject = (ImageView)getView().findViewById(R.id.attachment_gallery_image_3);
      break;
    case 3:
      localObject = (ImageView)getView().findViewById(R.id.attachment_gallery_image_4);
      break;
    case 4:
      localObject = (ImageView)getView().findViewById(R.id.attachment_gallery_image_5);
      break;
    default:
      AppLogger.logDebug(TAG, "Unknown image position");
      break;
    }
    return localObject;
  }

  public static abstract interface OnGalleryImageSelectedListener
  {
    public abstract void onGalleryImageSelected(String paramString);

    public abstract void onGalleryRequested();

    public abstract boolean canSelectImage();
  }
}
