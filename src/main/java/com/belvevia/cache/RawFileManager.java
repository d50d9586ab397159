/*
 * Loads HTML pages for WebViews through a file per URL in the app cache directory plus a
 * soft-reference memory cache. A single low-priority LoaderThread pops PageRequests off a shared
 * stack and gets each page from the file cache or the network. It stores the page in memory and
 * posts a PageDisplayTask to the WebView's activity. The weak webViewUrls map records which URL
 * each WebView currently wants, and both threads check it so stale results are dropped.
 */
package com.belvevia.cache;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.belvevia.utils.AppLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

public class RawFileManager {

    private static RawFileManager instance = null;
    private PageCacheDir fileCache;
    private SoftMemoryCache memoryCache = new SoftMemoryCache();
    /**
     * Weak keys let a WebView be collected while still listed; the synchronized wrapper lets the
     * loader and UI threads read it concurrently.
     */
    private Map<WebView, String> webViewUrls = Collections.synchronizedMap(new WeakHashMap<WebView, String>());
    RequestQueue httpClient = new RequestQueue();
    LoaderThread loaderThread = new LoaderThread();

    public RawFileManager() {
        // One step below normal priority, so page loading competes less with normal-priority
        // threads such as the UI thread.
        loaderThread.setPriority(Thread.NORM_PRIORITY - 1);
        fileCache = new PageCacheDir();
    }

    public static synchronized RawFileManager getInstance() {
        if (instance == null) {
            instance = new RawFileManager();
        }
        return instance;
    }

    public File getCacheDirectory() {
        return fileCache.getCacheDir();
    }

    public File getCacheFile(String url) {
        return fileCache.getCacheFile(url);
    }

    private String loadPageContent(String url) {
        File file = fileCache.getCacheFile(url);

        String html;

        // A cache hit skips the network entirely; since the file is found by URL hash alone, there
        // is no expiry check.
        if (file != null && file.exists()) {
            Log.i("WebViewLoader", "Load page from file cache");
            html = readFile(file);
        } else {
            Log.i("WebViewLoader", "Load page from server");
            try {
                // Load file from internet
                URL fileUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) fileUrl
                        .openConnection();
                // Connect and read each give up after 30 seconds, raising an exception that yields
                // an empty page.
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setInstanceFollowRedirects(true);
                InputStream is = conn.getInputStream();
                OutputStream os = new FileOutputStream(file);
                copyStream(is, os);
                os.close();

                html = readFile(file);

            } catch (Exception e) {
                // An empty string is the marker PageDisplayTask turns into the not-found page.
                html = "";
                AppLogger.logError("WebViewLoader", "Error load file. URL: " + url, e);
            }
        }

        return html;
    }

    public File saveToFile(String url, String data) {
        File file = fileCache.getCacheFile(url);
        OutputStream os = null;

        try {
            os = new FileOutputStream(file);
            // getBytes uses the platform default charset; the file is returned even when writing
            // failed.
            os.write(data.getBytes());
        } catch (Exception e) {
            AppLogger.logError("WebViewLoader", e.toString(), e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    AppLogger.logError("WebViewLoader", e.toString(), e);
                }
            }
        }

        return file;
    }

    private String readFile(File file) {
        FileInputStream fis = null;
        // Open the local file.
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            AppLogger.logError("WebViewLoader", "Error open file: " + file.getAbsolutePath(), e);
            return "";
        }
        InputStreamReader isr = new InputStreamReader(fis);
        BufferedReader br = new BufferedReader(isr);

        // Read file data.

        StringBuilder strbuf = new StringBuilder();
        String line;

        try {
            while ((line = br.readLine()) != null) {
                // Lines are joined without separators, so a file "a\nb" reads as "ab".
                strbuf.append(line);
            }
            br.close();
        } catch (IOException e) {
            AppLogger.logError("WebViewLoader", "Error read file: " + file.getAbsolutePath(), e);
        }

        return strbuf.toString();
    }

    /**
     * Copies in 1 KB chunks until read returns -1 or 0; errors are logged, not rethrown, and
     * neither stream is closed here, so callers close the output.
     */
    public static void copyStream(InputStream is, OutputStream os) {
        try {
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) > 0) {
                os.write(buf, 0, len);
            }
        } catch (Exception e) {
            AppLogger.logError("WebViewLoader", "CopyStream error" + e.getMessage(), e);
        }
    }

    public File copyRawResource(Context context, int resource, File destination) {
        InputStream fis;
        OutputStream fos;

        try {
            fis = context.getResources().openRawResource(resource);
            fos = new FileOutputStream(destination);
            copyStream(fis, fos);
            fos.close();
        } catch (Exception e) {
            AppLogger.logError("WebViewLoader", "error copyRsourceToFile", e);
        }

        return destination;
    }

    class LoaderThread extends Thread {
        @Override
        public void run() {
            try {
                while (true) {
                    // Waits on the stack's own monitor, so code that pushes a request must notify
                    // on that same object to wake the loader.
                    if (httpClient.pending.empty()) {
                        synchronized (httpClient.pending) {
                            httpClient.pending.wait();
                        }
                    }

                    // Re-checked after waking, since wait can return without a new request.
                    if (!httpClient.pending.empty()) {
                        PageRequest request;
                        synchronized (httpClient.pending) {
                            request = httpClient.pending.pop();
                        }

                        // Loading runs outside the lock, so network and file work never blocks
                        // threads pushing new requests.
                        String content = loadPageContent(request.url);
                        memoryCache.put(request.url, content);

                        String tag = webViewUrls.get(request.webView);
                        if (tag != null && tag.equals(request.url)) {
                            PageDisplayTask pageDisplayTask = new PageDisplayTask(content, request);
                            // The WebView must have been created with an Activity context, or this
                            // cast throws.
                            Activity a = (Activity) request.webView.getContext();
                            a.runOnUiThread(pageDisplayTask);
                        }

                    }

                    // interrupted clears the flag and ends the loop; an interrupt during wait
                    // instead throws and ends the thread through the catch below.
                    if (Thread.interrupted()) {
                        break;
                    }
                }
            } catch (InterruptedException e) {
                AppLogger.logError("WebViewLoader", e.toString(), e);
            }
        }
    }

    class PageDisplayTask implements Runnable {

        String html;
        PageRequest request;

        public PageDisplayTask(String html, PageRequest request) {
            this.html = html;
            this.request = request;
        }

        @Override
        public void run() {
            // Checked again on the UI thread, because the WebView may have been given a new URL
            // after the loader posted this task.
            String tag = webViewUrls.get(request.webView);
            if (tag != null && tag.equals(request.url)) {
                if (!"".equals(html)) {
                    // Using the request URL as base URL lets relative links in the page resolve
                    // against it.
                    request.webView.loadDataWithBaseURL(request.url, html, "text/html", "utf-8", request.url);
                } else {
                    request.webView.loadData("<html><body>PAGE NOT FOUND</body></html>", "text/html", "utf-8");
                }
            }
        }
    }

    static class RequestQueue {
        /**
         * A stack, so the most recently added request is served first.
         */
        private Stack<PageRequest> pending = new Stack<PageRequest>();
    }

    private class PageRequest {
        public String url;
        public WebView webView;

    }
}
