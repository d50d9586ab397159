/*
 * Shows FAQ pages in a JavaScript-enabled WebView that exposes a BackbonePlug object to page
 * scripts under the name DeviceInterface. The start URL comes from the "extra_url" intent extra,
 * but falls back to the configured FAQ URL unless the extra has the same scheme and host. While
 * browsing, mailto links go to an email app and links to any other origin open in an external app,
 * so only FAQ-origin pages load inside the view. Back presses step through the WebView history
 * before leaving the screen.
 */
package com.belvevia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvevia.utils.BackbonePlug;
import com.belvevia.v2.util.WebLinks;

import rw.babyl.R;

public class FaqActivity extends BaseActivity {

    @BindView(R.id.faq_activity_webview)
    WebView faqWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_fragment);
        unbinder = ButterKnife.bind(this);
        initializeTopBar();
        setTitle(R.string.settings_faq);

        faqWebView = (WebView) findViewById(R.id.faq_activity_webview);

        faqWebView.getSettings().setJavaScriptEnabled(true);
        faqWebView.addJavascriptInterface(new BackbonePlug(getApplicationContext()), "DeviceInterface");

        faqWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("mailto:")) {
                    Intent i = new Intent(Intent.ACTION_SENDTO);
                    Uri data = Uri.parse(url);
                    i.setData(data);
                    if (i.resolveActivity(getPackageManager()) != null) {
                        startActivity(i);
                    }
                    // Returning true stops the WebView from trying to load the mailto URL itself,
                    // even when no app resolves the intent.
                    return true;
                }
                // Pages outside the FAQ origin open in an external app, not in this WebView.
                if (!isSameOrigin(url, WebLinks.getFaqUrl())) {
                    Intent external = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (external.resolveActivity(getPackageManager()) != null) {
                        startActivity(external);
                    }
                    return true;
                }
                // False lets the WebView load same-origin URLs in place.
                return false;
            }
        });


        String faqPath = WebLinks.getFaqUrl();
        // For example, an extra whose host differs from the FAQ URL's host fails the check below
        // and is replaced by the FAQ URL. A missing extra uses faqPath directly.
        String faqUrl = (getIntent().hasExtra("extra_url")) ? getIntent().getExtras().getString("extra_url") : faqPath;
        if (!isSameOrigin(faqUrl, faqPath)) {
            faqUrl = faqPath;
        }
        faqWebView.loadUrl(faqUrl);

    }

    private static boolean isSameOrigin(String url, String baseUrl) {
        if (url == null || baseUrl == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Uri base = Uri.parse(baseUrl);
        return uri.getScheme() != null && uri.getHost() != null
                && uri.getScheme().equalsIgnoreCase(base.getScheme())
                && uri.getHost().equalsIgnoreCase(base.getHost());
    }

    @Override
    public void onBackPressed() {
        if (faqWebView.canGoBack()) {
            faqWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bindings obtained in onCreate, after the base class teardown.
        unbinder.unbind();
    }

}
