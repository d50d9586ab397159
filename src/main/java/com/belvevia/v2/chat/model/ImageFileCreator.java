/*
 * Creates an empty PNG file under an images folder in the app's private files directory;
 * getImageFile returns the last one made.
 */
package com.belvevia.v2.chat.model;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageFileCreator {

    private File imageFile;

    public File createImageFile(Context context) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "babylonpics_" + timeStamp;
        final File imageStorageDir = new File(context.getFilesDir(), "babylonImages");
        // Create the storage directory if it does not exist
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        imageFile = new File(imageStorageDir, imageFileName.concat(".png"));
        try {
            // Names have one-second resolution, so a second call within the same second finds an
            // existing file, which is deleted and recreated empty; on IOException only the stack
            // trace is printed and the File is still returned.
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            } else {
                imageFile.delete();
                imageFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }
}
