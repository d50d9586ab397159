/*
 * Runs JavaScript in a WebView by loading javascript: URLs. While paused it holds scripts in order
 * and replays them on flush.
 */
package com.belvevia.utils;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class JsExecutionQueue {

    private List<String> pendingScripts = new ArrayList<>();
    private boolean paused = false;

    private WebView webView;

    public JsExecutionQueue(WebView webView) {

        this.webView = webView;
    }

    public void pause() {
        paused = true;
    }

    public void flush() {
        // Clearing the flag first makes runScript run each held script instead of adding it back
        // to the list being iterated.
        paused = false;
        for (String script : pendingScripts) {
            runScript(script);
        }
        pendingScripts.clear();
    }

    public void runScript(String script) {
        if (!paused) {
            // Wraps the body in an immediately invoked function, so its variables stay local and
            // return is allowed.
            String js = String.format("javascript:( function () {%s} ) ()", script);
            webView.loadUrl(js);

        } else {
            pendingScripts.add(script);
        }
    }

}
