/*
 * Shows the five most recent device images as tappable thumbnails. A CursorLoader queries
 * MediaStore for image file paths, newest first. The first five paths that exist on disk are each
 * decoded in an AsyncTask and placed into a fixed ImageView slot. Tapping a thumbnail passes its
 * path to the host if canSelectImage allows it, and tapping the gallery view asks the host to open
 * the gallery. The hosting activity must implement OnGalleryImageSelectedListener.
 */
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

public class GalleryAttachmentFragment
  extends Fragment
  implements LoaderManager.LoaderCallbacks<Cursor>
{
  private static final String TAG = GalleryAttachmentFragment.class.getSimpleName();
  private OnGalleryImageSelectedListener listener;
  private final View.OnClickListener galleryClickListener = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      GalleryAttachmentFragment.this.listener.onGalleryRequested();
    }
  };

  public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
  {
    loadImages(loader, cursor);
  }

  @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.fragment_attachment_gallery, container, false);
  }

  public void onActivityCreated(@Nullable Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    getView().findViewById(R.id.attachment_gallery_image_view).setOnClickListener(this.galleryClickListener);
    // Loader id 1028 must match the destroyLoader call in loadImages.
    getLoaderManager().initLoader(1028, null, this);
  }

  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    try
    {
      this.listener = ((OnGalleryImageSelectedListener)activity);
      return;
    }
    catch (ClassCastException e)
    {
      AppLogger.logError(TAG, e.getMessage(), e);
    }
    throw new ClassCastException(activity.toString() + " must implement OnGalleryImageSelectedListener");
  }

  public Loader<Cursor> onCreateLoader(int id, Bundle args)
  {
    // "_data" is the MediaStore column holding the file path, so getString(0) in loadImages reads
    // that path.
    String[] projection = { "_data" };
    // Sorting by modification date descending puts the newest images first.
    return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_modified DESC ");
  }

  public void onLoaderReset(Loader<Cursor> loader)
  {
  }

  public void loadImages(Loader<Cursor> loader, Cursor cursor)
  {
    // An empty cursor shows no thumbnails and leaves the loader in place.
    if (cursor.moveToFirst())
    {
      // Show up to five of the most recent images that still exist on disk
      int i = 0;
      // i counts only files found on disk, so missing files use no slot. For example, if the
      // second row is missing, rows 1, 3, 4, 5 and 6 fill slots 0 to 4.
      while ((i < 5) && (!cursor.isAfterLast()))
      {
        String imagePath = cursor.getString(0);
        if (new File(imagePath).exists())
        {
          loadThumbnailAsync(i, imagePath);
          i++;
        }
        // Stops at the last row rather than moving past it. The isAfterLast check also guards a
        // cursor already past the end.
        if (cursor.isLast())
          break;
        cursor.moveToNext();
      }
      // Destroying the loader after one pass keeps later MediaStore changes from reloading the
      // thumbnails.
      getLoaderManager().destroyLoader(1028);
    }
  }

  /**
   * Each slot gets its own task, and tasks may finish in any order. The slot number travels
   * through the task's params and result, so each bitmap lands in the view it was loaded for.
   */
  private void loadThumbnailAsync(int position, final String imagePath)
  {
    new AsyncTask()
    {
      private Bitmap thumbnail;

      protected Object doInBackground(Object[] params)
      {
        return loadThumbnail((Integer[])params);
      }

      protected void onPostExecute(Object result)
      {
        showThumbnail((Integer)result);
      }

      protected Integer loadThumbnail(Integer[] slots)
      {
        // Decoding runs in doInBackground, off the main thread. The bitmap is kept in a field for
        // onPostExecute, which runs on the main thread.
        this.thumbnail = ImagePicker.getInstance().loadScaledBitmap(new File(imagePath), 600, false);
        return slots[0];
      }

      protected void showThumbnail(Integer slot)
      {
        // Skipped if the fragment detached or its view was destroyed while decoding, since getView
        // would no longer be usable.
        if ((GalleryAttachmentFragment.this.getActivity() != null) && (GalleryAttachmentFragment.this.getView() != null))
          GalleryAttachmentFragment.this.createThumbnailView(slot, imagePath).setImageBitmap(this.thumbnail);
      }
    }
    .execute(new Integer[] { Integer.valueOf(position) });
  }

  @NonNull
  private ImageView createThumbnailView(Integer slot, final String imagePath)
  {
    // findThumbnailView returns null for slots outside 0 to 4. loadImages only ever passes 0 to 4.
    ImageView imageView = findThumbnailView(slot);
    imageView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // canSelectImage is checked at tap time, so the host can refuse a selection while it is
        // busy or full.
        if (GalleryAttachmentFragment.this.listener.canSelectImage())
          GalleryAttachmentFragment.this.listener.onGalleryImageSelected(imagePath);
      }
    });
    return imageView;
  }

  @Nullable
  private ImageView findThumbnailView(Integer slot)
  {
    ImageView imageView = null;
    // Each slot number maps to one fixed thumbnail view in the layout.
    switch (slot.intValue())
    {
    case 0:
      imageView = (ImageView)getView().findViewById(R.id.attachment_gallery_image_1);
      break;
    case 1:
      imageView = (ImageView)getView().findViewById(R.id.attachment_gallery_image_2);
      break;
    case 2:
      imageView = (ImageView)getView().findViewById(R.id.attachment_gallery_image_3);
      break;
    case 3:
      imageView = (ImageView)getView().findViewById(R.id.attachment_gallery_image_4);
      break;
    case 4:
      imageView = (ImageView)getView().findViewById(R.id.attachment_gallery_image_5);
      break;
    default:
      AppLogger.logDebug(TAG, "Unknown image position");
      break;
    }
    return imageView;
  }

  public static abstract interface OnGalleryImageSelectedListener
  {
    public abstract void onGalleryImageSelected(String imagePath);

    public abstract void onGalleryRequested();

    public abstract boolean canSelectImage();
  }
}
