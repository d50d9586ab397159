/*
 * Copies content behind Android URIs into local files using the application's ContentResolver.
 * upload fills the app's files directory with one copy per URI path and skips anything it cannot
 * place or read. getFile gives a File for a single URI, copying non-file content into a new cache
 * file. Both use the shared copy helper.
 */
package com.belvevia.v2.config;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.belvevia.v2.ui.base.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Local copies of the photos attached to chat questions: keeps them under the app's files
 * directory and turns an attachment URI into a file that can be sent.
 */
public class FeatureFlags {

    private static final String CACHE_PREFIX = "attachment";

    /**
     * Copies each URI's content to the app's files directory, at the URI's path, unless a copy is
     * there already. A URI that cannot be read is skipped.
     */
    public void upload(List<Uri> uris) {
        if (uris == null) {
            return;
        }
        Context context = App.getInstance();
        for (Uri uri : uris) {
            if (uri == null || uri.getPath() == null) {
                continue;
            }
            // The URI path is resolved under the files directory: a path of /img/a.jpg gives
            // filesDir/img/a.jpg.
            File target = new File(context.getFilesDir(), uri.getPath());
            // Skips a path whose canonical form leaves the files directory, such as one with ..
            // segments.
            if (!isInside(context.getFilesDir(), target)) {
                continue;
            }
            // An existing copy is never replaced, even if the content behind the URI changed.
            if (target.exists()) {
                continue;
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                continue;
            }
            try {
                copy(context.getContentResolver(), uri, target);
            } catch (IOException e) {
                // Removing the partial file keeps the exists check from skipping this URI on a
                // later upload.
                target.delete();
            }
        }
    }

    /**
     * A file or scheme-less URI gives the file at its path; any other URI is read through the
     * content resolver into a new file in the cache directory. Returns null when the content
     * cannot be read.
     */
    public File getFile(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            // No copy is made, so the returned file may not exist.
            return new File(uri.getPath());
        }
        Context context = App.getInstance();
        File target = null;
        try {
            // Every call makes a new cache file, which this method never deletes.
            target = File.createTempFile(CACHE_PREFIX, null, context.getCacheDir());
            copy(context.getContentResolver(), uri, target);
            return target;
        } catch (IOException e) {
            if (target != null) {
                target.delete();
            }
            return null;
        }
    }

    public static boolean isInside(File dir, File file) {
        try {
            // The trailing separator stops a sibling like /data/files2 from matching /data/files,
            // and the directory itself never counts as inside.
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(ContentResolver resolver, Uri uri, File target) throws IOException {
        InputStream in = resolver.openInputStream(uri);
        // A null stream becomes an IOException so callers handle it like any other read failure.
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
