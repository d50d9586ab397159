/*
 * Obtains one image from either the camera or the gallery, as chosen by the "type" extra, and
 * hands it back to the caller as a Base64 string in the "image" result extra. Launching first goes
 * through runtime permission checks; each missing permission is requested, and
 * onRequestPermissionsResult either asks for the next one or starts the camera or gallery
 * activity. The picked picture comes back in onActivityResult, where it is decoded with a
 * power-of-two sample size, scaled so its longer side is at most maxSize, JPEG-compressed and
 * encoded. imagePath links launching the camera to reading its output, and it survives recreation
 * through the saved instance state.
 */
package com.lanrenix.babylon;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belvevia.utils.AppLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import rw.babyl.R;

/**
 * A class which allows user to capture image from camera or pick image from gallery, then returns a image in base64 format back.
 */
public class Base64ImagePicker extends Activity {

    public static final String TAG = Base64ImagePicker.class.getSimpleName();

    /**
     * Upper bound in pixels for the longer side of the returned image; sampleSize and scaleDown
     * both measure against it.
     */
    private int maxSize = 1600;

    /**
     * Absolute path of the file the camera app is told to write to; onActivityResult reads the
     * photo back from here for request code 2.
     */
    private String imagePath;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, for example while the camera app is in front, only the pending path is
        // restored and nothing is relaunched, so the outstanding result still arrives in
        // onActivityResult.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imagePath");
            return;
        }
        // Only "camera" and "photo" start anything; any other value leaves the activity open with
        // no picker launched.
        final String imagePickerType = getIntent().getStringExtra("type"); // Pick image (photo) or capture from camera.
        if (imagePickerType.equals("camera")) {
            launchCamera();
        }

        if (imagePickerType.equals("photo")) {
            launchGallery();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so a recreated activity still knows where the camera wrote its photo.
        outState.putString("imagePath", imagePath);
    }

    /**
     * Launch the camera.
     */
    private void launchCamera() {
        // Camera permission is checked before storage; the requests (code 1 for camera, 4 for
        // write storage) are answered in onRequestPermissionsResult, which continues the chain.
        if (ContextCompat.checkSelfPermission(Base64ImagePicker.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Base64ImagePicker.this,
                    new String[]{Manifest.permission.CAMERA},
                    1);

        } else if (ContextCompat.checkSelfPermission(Base64ImagePicker.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Base64ImagePicker.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    4);
        } else {
            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // The name carries the current epoch milliseconds, so each capture gets a new file
            // under DCIM on external storage.
            File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/",
                    "image" + new Date().getTime() + ".png");
            Uri imageUri = Uri.fromFile(file);
            // Must be stored before the camera starts: with EXTRA_OUTPUT set, the photo is written
            // to this file and onActivityResult loads it from imagePath.
            imagePath = file.getAbsolutePath();
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(cameraIntent, 2);
        }
    }

    /**
     * Launch the gallery.
     */
    private void launchGallery() {
        // A missing read permission is requested with code 3; once granted,
        // onRequestPermissionsResult opens the gallery with activity request code 1.
        if (ContextCompat.checkSelfPermission(Base64ImagePicker.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Base64ImagePicker.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    3);

        } else {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(galleryIntent, 1);
        }
    }


    /**
     * Rotate the image.
     *
     * @param photoPath the image path
     * @param bitmap    the image
     * @return the rotated image
     */
    public Bitmap rotateByExif(String photoPath, Bitmap bitmap) {
        int angle;
        try {
            // EXIF orientation 3, 6 and 8 map to 180, 90 and 270 degrees; any other value keeps
            // angle 0. If the tag is absent, Integer.valueOf throws, the exception is logged and
            // the input bitmap is returned unchanged.
            ExifInterface exifInterface = new ExifInterface(photoPath);
            String orientation = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
            angle = 0;
            switch (Integer.valueOf(orientation)) {
                case 3:
                    angle = 180;
                    break;
                case 6:
                    angle = 90;
                    break;
                case 8:
                    angle = 270;
                    break;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            // A rotated copy is made only for a non-zero angle; orientation 6 turns a 4000x3000
            // decode into 3000x4000.
            if (angle != 0) bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            AppLogger.logError(TAG, e.toString(), e);
        }

        return bitmap;
    }

    /**
     * Load the scaled image from file
     *
     * @param filename the image path
     * @return the loaded bitmap
     */
    public Bitmap loadScaledBitmap(String filename) {
        Bitmap bitmap = null;
        int sample = 1;

        try {
            // Two-pass decode: the first pass reads only the dimensions, which sampleSize turns
            // into a power-of-two reduction for the real decode.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filename, options);
            sample = sampleSize(options);

            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(filename, options);
            // An OutOfMemoryError while decoding leaves bitmap null, while one raised during
            // rotation leaves the unrotated decode in bitmap, since rotateByExif catches Exception
            // but not Error.
            bitmap = rotateByExif(filename, bitmap);
        } catch (OutOfMemoryError ex) {
            AppLogger.logError(TAG, ex.toString(), ex);
        }

        return bitmap;
    }

    /**
     * Doubles the sample while half the sampled size on either side still reaches maxSize. With
     * 1600, a 5000x3000 image gives 5000/1/2=2500, so sample becomes 2; then 1250 and 750 are both
     * below, so 2 is returned and the decode is 2500x1500. Zero or negative bounds yield 1.
     */
    private int sampleSize(BitmapFactory.Options bounds) {
        int sample = 1;
        while (bounds.outWidth / sample / 2 >= maxSize || bounds.outHeight / sample / 2 >= maxSize) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Canceling the operation
     */
    private void cancelPick() {
        // Finishing with RESULT_CANCELED and an empty intent tells the caller no image was
        // produced.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }


    /**
     * Return the base64 image
     *
     * @param base64Image the base64 image
     */
    private void returnImageResult(String base64Image) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("image", base64Image);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Scale down the image.
     *
     * @param realImage the image
     * @return the scaled image
     */
    private Bitmap scaleDown(Bitmap realImage) {
        // Scales so the longer side equals maxSize while keeping the aspect ratio; images within
        // maxSize on both sides come back unchanged. A 2500x1500 image becomes 1600 by
        // round(1600/2500*1500)=960; a 1200x2000 portrait becomes 960x1600.
        int width = maxSize;
        int height = maxSize;
        if (realImage.getHeight() > width || realImage.getWidth() > height) {
            int newWidth;
            int newHeight;
            if (realImage.getHeight() > realImage.getWidth()) {
                newWidth = (int) Math.round(((double) width / ((double) realImage.getHeight())) * (double) realImage.getWidth());
                newHeight = width;
            } else {
                newWidth = height;
                newHeight = (int) Math.round(((double) height / ((double) realImage.getWidth())) * (double) realImage.getHeight());
            }
            Bitmap newImage;

            try {
                newImage = Bitmap.createScaledBitmap(realImage, newWidth, newHeight, false);

            } catch (OutOfMemoryError ex) {
                AppLogger.logError(TAG, ex.getMessage(), ex);
                newImage = realImage;
            }
            return newImage;
        }
        return realImage;
    }

    /**
     * Load the image bitmap from the intent
     *
     * @param data the intent
     * @return the loaded image bitmap
     */
    private Bitmap loadBitmapFromIntent(Intent data) {
        // The gallery result carries a content URI; if it cannot be opened, the error is logged
        // and inputStream stays null.
        Uri imageUri = data.getData();
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            AppLogger.logError(TAG, e.toString(), e);
        }

        BitmapFactory.Options optionsJustBounds = new BitmapFactory.Options();
        optionsJustBounds.inPurgeable = true;
        optionsJustBounds.inInputShareable = true;
        // sampleSizeFor reads the bounds from its own stream, so this stream is still unread when
        // the full decode starts.
        optionsJustBounds.inSampleSize = sampleSizeFor(imageUri);

        // Gallery images are sampled but not rotated by EXIF here; they are scaled later.
        try {
            return BitmapFactory.decodeStream(inputStream, null, optionsJustBounds);
        } catch (OutOfMemoryError ex) {
            AppLogger.logError(TAG, ex.toString(), ex);
            return null;
        }
    }

    /**
     * Reads only the dimensions from a separate stream and closes it; on an IOException the sample
     * stays 1 and the image decodes at full size.
     */
    private int sampleSizeFor(Uri imageUri) {
        int sample = 1;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream boundsStream = getContentResolver().openInputStream(imageUri);
            BitmapFactory.decodeStream(boundsStream, null, bounds);
            if (boundsStream != null) boundsStream.close();
            sample = sampleSize(bounds);
        } catch (IOException e) {
            AppLogger.logError(TAG, e.toString(), e);
        }
        return sample;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancellation from the camera or gallery is passed straight back to the caller.
        if (resultCode == RESULT_CANCELED) {
            cancelPick();
        }
        if (resultCode == RESULT_OK) {
            Bitmap bitmap = null;
            // Activity request code 1 is the gallery, read through its content URI; 2 is the
            // camera, read from imagePath. Any other code leaves bitmap null and cancels.
            switch (requestCode) {
                case 1:
                    bitmap = loadBitmapFromIntent(data);
                    break;

                case 2:
                    bitmap = loadScaledBitmap(imagePath);
                    break;
            }

            // A null bitmap, from a failed decode or an out-of-memory error, ends the pick as
            // cancelled.
            if (bitmap == null) {
                cancelPick();
            } else {
                Bitmap scaledImage = scaleDown(bitmap);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The scaled image is compressed at quality 30 and decoded back, and toBase64
                // compresses it again at quality 30, so the returned bytes pass through JPEG
                // encoding twice.
                scaledImage.compress(Bitmap.CompressFormat.JPEG, 30, bytes);
                ByteArrayInputStream bis = new ByteArrayInputStream(bytes.toByteArray());
                Bitmap compressedBitmap = BitmapFactory.decodeStream(bis);
                String imageBase64 = toBase64(compressedBitmap);
                compressedBitmap.recycle();

                returnImageResult(imageBase64);

            }
        }
    }

    /**
     * To base 64 format.
     *
     * @param image the image
     * @return the base64 format
     */
    private String toBase64(Bitmap image) {
        // Base64.DEFAULT inserts line breaks, so the caller receives a multi-line string.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 30, bytes);
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // These permission request codes (1 camera, 3 read storage, 4 write storage) are separate
        // from activity request codes 1 and 2 in onActivityResult. An empty grantResults, as from
        // an interrupted request, counts as a denial.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // After camera access, storage is still needed for the output file: it is
                    // requested with code 4, or if already held, launchCamera passes both checks
                    // and starts the camera.
                    int hasWriteContactsPermission = ContextCompat.checkSelfPermission(Base64ImagePicker.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(Base64ImagePicker.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                4);
                    } else {
                        launchCamera();
                    }
                } else {
                    // On denial the user is told permission is required and the activity finishes
                    // on dismiss without setting a result, so the caller sees RESULT_CANCELED.
                    new MaterialDialog.Builder(Base64ImagePicker.this).content(R.string.general_request_permission)
                            .positiveText(R.string.general_ok).dismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    finish();
                                }
                            }).show();

                }
                break;
            }
            case 3: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(galleryIntent, 1);
                } else {
                    new MaterialDialog.Builder(Base64ImagePicker.this).content(R.string.general_request_permission)
                            .positiveText(R.string.general_ok).dismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    finish();
                                }
                            }).show();

                }
                break;
            }
            case 4: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Same launch as in launchCamera: imagePath is set first so the photo can be
                    // loaded under request code 2.
                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/",
                            "image" + new Date().getTime() + ".png");
                    Uri imageUri = Uri.fromFile(file);
                    imagePath = file.getAbsolutePath();
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(cameraIntent, 2);
                } else {
                    new MaterialDialog.Builder(Base64ImagePicker.this).content(R.string.general_request_permission)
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
