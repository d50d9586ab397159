/*
 * Loads the device's images from MediaStore through a CursorLoader, newest first, and fills up to
 * five thumbnail slots with those whose file still exists. Each filled slot gets a click listener
 * for its path and a bitmap decoded in an AsyncTask. Clicks on a thumbnail or the gallery button
 * reach the host only while it reports that picking is enabled.
 */
package com.belvevia.fragment.ask;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvevia.utils.ImagePicker;

import java.io.File;

import rw.babyl.R;

/**
 * Gallery page of the question attachments: thumbnails of the five newest photos on the device and
 * a button that opens the gallery. The host activity must implement PhotoSourceListener and says
 * whether a photo may be picked at the moment.
 */
public class PhotoSourceFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The id under which this fragment's LoaderManager keeps the loader.
     */
    private static final int LOADER_ID = 1029;
    /**
     * Width passed to loadScaledBitmap for each thumbnail.
     */
    private static final int THUMBNAIL_WIDTH = 300;
    private static final int[] THUMBNAIL_IDS = {
            R.id.attachment_gallery_image_1,
            R.id.attachment_gallery_image_2,
            R.id.attachment_gallery_image_3,
            R.id.attachment_gallery_image_4,
            R.id.attachment_gallery_image_5
    };

    private PhotoSourceListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PhotoSourceListener) {
            listener = (PhotoSourceListener) context;
        } else {
            throw new ClassCastException(context + " must implement PhotoSourceListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_attachment_gallery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.attachment_gallery_image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asked at click time, so the host's current state decides.
                if (listener != null && listener.isPhotoPickingEnabled()) {
                    listener.onGalleryClick();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses a loader already kept under LOADER_ID, so a recreated page gets the
        // existing cursor instead of starting a new query.
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only the file path column, newest first.
        return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // With no view there are no slots to fill; a null cursor leaves the slots as they are.
        if (cursor == null || getView() == null) {
            return;
        }
        int slot = 0;
        // A cursor delivered again after a restart is read from its start.
        cursor.moveToPosition(-1);
        // Rows whose file is gone are skipped, so the slots stay contiguous.
        while (slot < THUMBNAIL_IDS.length && cursor.moveToNext()) {
            // Column 0 is DATA, the only one projected.
            String path = cursor.getString(0);
            if (path != null && new File(path).exists()) {
                showThumbnail((ImageView) getView().findViewById(THUMBNAIL_IDS[slot]), path);
                slot++;
            }
        }
    }

    /**
     * The cursor is read only within onLoadFinished and never kept, so there is nothing to drop
     * here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    private void showThumbnail(final ImageView imageView, final String path) {
        // The click works before the bitmap is decoded; it passes the file path, not the
        // thumbnail.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && listener.isPhotoPickingEnabled()) {
                    listener.onPhotoFileSelected(path);
                }
            }
        });
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // Decoding runs on the AsyncTask's background thread; a null result leaves the
                // slot without an image.
                return ImagePicker.getInstance().loadScaledBitmap(new File(path), THUMBNAIL_WIDTH, false);
            }

            @Override
            protected void onPostExecute(Bitmap thumbnail) {
                // Skipped when the page went away while the file was decoded.
                if (getActivity() != null && thumbnail != null) {
                    imageView.setImageBitmap(thumbnail);
                }
            }
        }.execute();
    }

    /**
     * Receives a chosen photo file or the request to open the gallery.
     */
    public interface PhotoSourceListener {
        void onPhotoFileSelected(String path);

        void onGalleryClick();

        boolean isPhotoPickingEnabled();
    }
}
