/*
 * Shows the terms and conditions page in a WebView with JavaScript on and a native bridge exposed
 * as DeviceInterface. Links stay in the view only when they match both the scheme and the host of
 * the terms URL. Mailto links go to a mail app, and every other link goes to an external viewer if
 * one exists. Being offline only shows a message, and the page load is still attempted.
 */
package com.belvevia.v1.onboarding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvevia.activity.BaseActivity;
import com.belvevia.utils.BackbonePlug;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.WebLinks;

import rw.babyl.R;

public class TermsAndConditionsActivity extends BaseActivity {

    @BindView(R.id.terms_and_conditions_webview)
    WebView termsWebView;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, TermsAndConditionsActivity.class));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        // The unbinder is kept so onDestroy can release the binding.
        unbinder = ButterKnife.bind(this);
        initializeTopBar();
        setTitle(R.string.settings_terms_and_conditions);

        if (!App.getInstance().isNetworkAvailable()) {
            App.getInstance().showMessage(getResources().getString(R.string.general_offline_error));
        }

        termsWebView = (WebView) findViewById(R.id.terms_and_conditions_webview);
        termsWebView.getSettings().setJavaScriptEnabled(true);
        termsWebView.addJavascriptInterface(new BackbonePlug(getApplicationContext()), "DeviceInterface");
        final String termsUrl = WebLinks.getTermsUrl();
        // The host and scheme are parsed once and captured by the client. If either is null, every
        // non-mail link leaves the WebView.
        final String termsHost = Uri.parse(termsUrl).getHost();
        final String termsScheme = Uri.parse(termsUrl).getScheme();
       termsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL. Mailto links are never
                // loaded inside the view, even when no mail app can handle them.
                if (url.startsWith("mailto:")) {
                    Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
                    mailIntent.setData(Uri.parse(url));
                    if (mailIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(mailIntent);
                    }

                    return true;
                }
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                // Both parts are compared case-insensitively. An http link to the terms host does
                // not match an https terms URL, so it opens externally. Returning false lets the
                // WebView load the URL itself.
                if (termsHost != null && termsHost.equalsIgnoreCase(uri.getHost())
                        && termsScheme != null && termsScheme.equalsIgnoreCase(scheme)) {
                    return false;
                }
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
                if (viewIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(viewIntent);
                }
                return true;
            }
        });
        termsWebView.loadUrl(termsUrl);
    }

    @Override
    public int getColorTheme() {
        return R.color.purple_top_bar;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The binding is released after super.onDestroy, which clears the WebView field.
        unbinder.unbind();
    }
}
