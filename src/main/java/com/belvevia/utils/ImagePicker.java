/*
 * Gets an image from the gallery or the camera and turns it into a Bitmap that is scaled,
 * JPEG-compressed to about 1 MiB and rotated by its EXIF orientation. A caller starts a pick with
 * pickFromGallery or captureFromCamera, then passes its activity result to handleResult or
 * handleResultWithCallback, which route request code 101 through loadFromIntent and code 102
 * through readBitmapFromIntent. Both paths end in loadRotatedBitmap, which chains scaleToMaxWidth,
 * compressToLimit and rotateBitmap. The singleton keeps the last activity and callback between
 * these calls, and every stage works through one of two shared temp files on storage.
 */
package com.belvevia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.belvevia.utils.resources.AppStrings;
import com.belvevia.v2.ui.base.App;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import rw.babyl.R;

public class ImagePicker {
    private static final String PHOTO_TEMP_NAME = "photoTemp.jpg";
    private static final String TEMP_FILE_NAME = "TempFile.jpg";
    private static final String TAG = "SelectImageManager";
    /**
     * Rows are indexed by the EXIF orientation value and only the first column, read as degrees,
     * is used; orientation 6 selects {90, 1} and gives a 90 degree turn.
     */
    private static final int[][] ORIENTATION_MATRIX = new int[][]{{0, 0}, {0, 0}, {0, 1}, {180, 0},
            {180, 2}, {90, 1}, {90, 0}, {90, 1}, {-90, 0}};
    private static ImagePicker instance = null;
    /**
     * Size ceiling for the compressed JPEG, 1024 * 1024 = 1,048,576 bytes.
     */
    private static double MAX_FILE_BYTES = 1024.0 * 1024.0;
    /**
     * Target width in pixels used by scaleToMaxWidth.
     */
    private int maxWidth = 1200;
    /**
     * Set by pickFromGallery and captureFromCamera, so one of them must run before handleResult,
     * which reads the content resolver and shows toasts through it.
     */
    private Activity activity;
    private ImageCallback callback;

    /**
     * Lazily created without synchronization; all callers share the stored activity and callback.
     */
    public static ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public void pickFromGallery(Activity activity) {
        this.activity = activity;
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        // Request code 101 is what handleResult matches to take the gallery path.
        activity.startActivityForResult(galleryIntent, 101);
    }

    public void captureFromCamera(Activity activity) {
        this.activity = activity;
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its picture straight into photoTemp.jpg, which readBitmapFromIntent
        // later finds already present.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile(true)));
        activity.startActivityForResult(cameraIntent, 102);
    }

    /**
     * Stores the callback before handling, so it replaces any earlier callback and stays for later
     * calls to handleResult.
     */
    public void handleResultWithCallback(int requestCode, int resultCode, Intent data, ImageCallback callback) {
        this.callback = callback;
        handleResult(requestCode, resultCode, data);
    }

    /**
     * Results other than RESULT_OK and request codes other than 101 and 102 are ignored without
     * invoking the callback.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                loadFromIntent(data, new LoadCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        notifyCallback(bitmap);
                    }
                });
            } else if (requestCode == 102) {
                // A null result from a failed decode is still passed on to the callback.
                notifyCallback(readBitmapFromIntent(data));
            }
        }
    }

    private void notifyCallback(Bitmap bitmap) {
        if (callback != null) {
            callback.onBitmapReady(bitmap);
        }
    }

    /**
     * Errors while opening or decoding, including running out of memory, are logged and shown as a
     * general error toast, and the callback is not invoked.
     */
    public void loadFromIntent(Intent data, LoadCallback callback) {
        Uri selectedImageUri = data.getData();
        try {
            // Below API 19 the image is found through a content query, otherwise it is decoded
            // directly from a read-only file descriptor.
            if (Build.VERSION.SDK_INT < 19) {
                loadFromUri(selectedImageUri, callback);
            } else {
                if (activity.getContentResolver() != null) {
                    ParcelFileDescriptor descriptor = activity.getContentResolver().openFileDescriptor(selectedImageUri, "r");
                    Bitmap bitmap = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor());
                    descriptor.close();
                    // The raw decode is sent through compressBitmap so this path gets the same
                    // scaling, size limit and rotation as the others.
                    bitmap = compressBitmap(bitmap);
                    deliverBitmap(callback, bitmap);
                }
            }
        } catch (FileNotFoundException e) {
            AppLogger.logError(TAG, e.toString(), e);
            ViewUtils.showToast(activity, AppStrings.getString3(R.string.mm_general_error));
        } catch (IOException e) {
            AppLogger.logError(TAG, e.toString(), e);
            ViewUtils.showToast(activity, AppStrings.getString3(R.string.mm_general_error));
        } catch (OutOfMemoryError e) {
            AppLogger.logError(TAG, e.toString(), e);
            ViewUtils.showToast(activity, AppStrings.getString3(R.string.mm_general_error));
        }
    }

    private void loadFromUri(Uri uri, LoadCallback callback) {
        String filePath = null;
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            filePath = uri.getPath();
            File file = new File(filePath);
            Bitmap bitmap = loadRotatedBitmap(file);
            deliverBitmap(callback, bitmap);
        } else {
            // The file path comes from the DATA column when it exists, otherwise from the last
            // segment of the URI.
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            if (idx != -1) {
                filePath = cursor.getString(idx);
            } else {
                filePath = uri.getLastPathSegment();
            }
            // A path starting with "http" is downloaded with Picasso rather than read from disk.
            if (filePath.startsWith("http")) {
                loadFromUrl(filePath, callback);
            } else {
                File file = new File(filePath);
                Bitmap bitmap = loadRotatedBitmap(file);
                deliverBitmap(callback, bitmap);
            }
        }
    }

    /**
     * Delivery is asynchronous: the callback fires from onBitmapLoaded after compressBitmap has
     * run on the loaded bitmap.
     */
    private void loadFromUrl(String filePath, LoadCallback callback) {
        com.squareup.picasso.Picasso.with(activity).load(filePath).into(new com.squareup.picasso.Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom loadedFrom) {
                Bitmap bitmapScaled = compressBitmap(bitmap);
                deliverBitmap(callback, bitmapScaled);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    private void deliverBitmap(LoadCallback callback, Bitmap bitmapScaled) {
        if (callback != null) {
            callback.onBitmapReady(bitmapScaled);
        }
    }

    /**
     * For a camera capture the temp file already holds the photo, so the copy step is skipped and
     * the file is decoded directly.
     */
    public Bitmap readBitmapFromIntent(Intent data) {
        File tempFile = getTempFile(true);
        if (!tempFile.exists()) {
            try {
                Uri selectedImagePath = data.getData();
                InputStream in = activity.getContentResolver().openInputStream(selectedImagePath);
                FileOutputStream str = new FileOutputStream(tempFile, false);
                BufferedOutputStream buf = new BufferedOutputStream(str);
                // Copies the intent's stream into photoTemp.jpg in 1 MiB chunks; any failure is
                // logged and the method still tries to decode whatever is in the file.
                byte[] buffer = new byte[1024 * 1024];
                int bytesRead;
                while ((bytesRead = in.read(buffer)) != -1) {
                    buf.write(buffer, 0, bytesRead);
                }
                buf.flush();
                try {
                    str.close();
                } catch (IOException e) {
                    AppLogger.logError(TAG, e.toString(), e);
                }
                try {
                    buf.close();
                } catch (IOException e) {
                    AppLogger.logError(TAG, e.toString(), e);
                }
                try {
                    in.close();
                } catch (IOException e) {
                    AppLogger.logError(TAG, e.toString(), e);
                }
            } catch (Exception e) {
                AppLogger.logError(TAG, e.toString(), e);
            }
        }
        Bitmap bitmapScaled = loadRotatedBitmap(tempFile);
        return bitmapScaled;
    }

    /**
     * Writes the bitmap at quality 100 into TempFile.jpg and reloads it through loadRotatedBitmap,
     * so an in-memory bitmap gets the same pipeline as a file.
     */
    public Bitmap compressBitmap(Bitmap bitmap) {
        saveBitmap(bitmap, getTempFile(false), 100);
        return loadRotatedBitmap(getTempFile(false));
    }

    /**
     * Loads the provided file into a bitmap, scales it to the maximum width, compresses it
     * and rotates it.
     *
     * @param file image file
     * @return scaled and rotated according to exif interface {@link Bitmap}, or null when the
     * file cannot be decoded
     */
    public Bitmap loadRotatedBitmap(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        int rotate = getExifRotation(file.getAbsolutePath());
        // A file named photoTemp.jpg makes compressToLimit work in that same file, and the file is
        // then deleted, so the next capture starts without one.
        boolean isPhoto = file.getName().equals(PHOTO_TEMP_NAME);
        bitmap = scaleToMaxWidth(bitmap);
        bitmap = compressToLimit(bitmap, isPhoto);
        bitmap = rotateBitmap(bitmap, rotate);
        return bitmap;
    }

    /**
     * Same chain as loadRotatedBitmap but with a caller-chosen width, and EXIF is read before
     * decoding.
     */
    public Bitmap loadScaledBitmap(File file, int maxWidth, boolean isPhoto) {
        int rotate = getExifRotation(file.getAbsolutePath());
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        bitmap = scaleBitmap(bitmap, maxWidth);
        bitmap = compressToLimit(bitmap, isPhoto);
        bitmap = rotateBitmap(bitmap, rotate);
        return bitmap;
    }

    /**
     * A null bitmap writes nothing; write errors are only logged, and the logged length is taken
     * before the stream is flushed.
     */
    private static void saveBitmap(Bitmap bitmap, File filePath, int compressQuality) {
        FileOutputStream out;
        if (bitmap != null) {
            try {
                out = new FileOutputStream(filePath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, out);
                AppLogger.logWarning(TAG, "Name:" + filePath.getName() + "; length:" + filePath.length());
                out.flush();
                out.close();

            } catch (FileNotFoundException e) {
                AppLogger.logError(TAG, e.toString(), e);
            } catch (IOException e) {
                AppLogger.logError(TAG, e.toString(), e);
            }
        }
    }

    /**
     * Saves at quality 100, then re-encodes with quality lowered by 2 per pass (98, 96, ...) until
     * the file is at most MAX_FILE_BYTES, and returns the bitmap decoded from the final file.
     */
    public Bitmap compressToLimit(Bitmap bitmap, boolean isPhoto) {
        try {
            saveBitmap(bitmap, getTempFile(isPhoto), 100);
            bitmap = BitmapFactory.decodeFile(getTempFile(isPhoto).getAbsolutePath());
            int i = 100;
            while (getTempFile(isPhoto).length() > MAX_FILE_BYTES) {
                i = i - 2;
                FileOutputStream out = new FileOutputStream(getTempFile(isPhoto));
                bitmap.compress(Bitmap.CompressFormat.JPEG, i, out);
                out.close();
            }
        } catch (Exception e) {
            AppLogger.logError(TAG, e.toString(), e);
        } catch (OutOfMemoryError e) {
            AppLogger.logError(TAG, e.toString(), e);
        }
        // Decoding the file rather than keeping the in-memory bitmap returns the JPEG-degraded
        // result; the temp file is removed afterward.
        bitmap = BitmapFactory.decodeFile(getTempFile(isPhoto).getPath());
        deleteTempFile(isPhoto);
        return bitmap;
    }

    public Bitmap scaleToMaxWidth(Bitmap bitmap) {
        return scaleBitmap(bitmap, maxWidth);
    }

    /**
     * Keeps the aspect ratio and sets width to maxWidth: a 4000x3000 image gives ratio 1.333,
     * width 1200 and height 900. Smaller images are scaled up to the same width.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int maxWidth) {
        float aspectRatio = bitmap.getWidth() / (float) bitmap.getHeight();
        int width = 0, height = 0;
        if (aspectRatio > 0) {
            width = maxWidth;
            height = (int) (width / aspectRatio);
        } else {
            height = maxWidth;
            width = (int) (height * aspectRatio);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            // With a zero angle the original bitmap is returned unchanged and no copy is made.
            if (rotate != 0) {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (Exception e) {
            AppLogger.logError(TAG, e.toString(), e);
        }
        return bitmap;
    }

    /**
     * A missing orientation tag or an unreadable file leaves the value at 0, and row 0 gives no
     * rotation.
     */
    private int getExifRotation(String path) {
        int o = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            String orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            if (orientation != null) {
                o = Integer.valueOf(orientation);
            }
        } catch (IOException e) {
            AppLogger.logError(TAG, e.toString(), e);
        }
        return ORIENTATION_MATRIX[o][0];
    }

    public File getTempFile(boolean isPhoto) {
        return getStorageFile(isPhoto ? PHOTO_TEMP_NAME : TEMP_FILE_NAME);
    }

    /**
     * Uses the external storage root when it is mounted, otherwise the app's private "mydir"
     * directory; it returns null if either lookup throws.
     */
    public File getStorageFile(String name) {
        File file = null;
        try {
            boolean isSDPresent = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            if (isSDPresent) {
                file = new File(Environment.getExternalStorageDirectory(), name);
            } else {
                File tempDir = App.getInstance().getDir("mydir", Context.MODE_PRIVATE);
                file = new File(tempDir.getAbsolutePath() + "/", name);
            }
        } catch (Exception e) {
            AppLogger.logError(TAG, "Error get Temp File : " + e.toString(), e);
        }
        return file;
    }

    private void deleteTempFile(boolean isPhoto) {
        try {
            File tempFile = getTempFile(isPhoto);
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
        } catch (Exception e) {
            AppLogger.logError(TAG, e.toString(), e);
        }
    }

    /**
     * Receives the final bitmap from handleResult, which may be null when decoding fails.
     */
    public interface ImageCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Used by loadFromIntent; it is not called on exceptions, and for http paths it is called
     * later, when the download finishes.
     */
    public interface LoadCallback {
        void onBitmapReady(Bitmap bitmap);
    }
}
