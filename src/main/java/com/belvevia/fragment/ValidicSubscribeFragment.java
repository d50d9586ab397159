/*
 * Shows a device subscription page in a WebView. On view creation it sends a subscribe POST; on
 * success or status 409 it requests the subscription URL and loads it into the WebView. The
 * WebView runs JavaScript and exposes a BackbonePlug object to pages as "DeviceInterface". The
 * page listener toggles progress and records when an unsync or refresh page starts. Back handling
 * uses that flag and the previous history URL to choose between going back a page and leaving the
 * screen.
 */
package com.belvevia.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.belvevia.api.request.ValidicSubscribePost;
import com.belvevia.api.request.ValidicSubscribeUrlGet;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.Response;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.BackbonePlug;
import com.belvevia.utils.resources.AppStrings;

import rw.babyl.R;

/**
 * Class used to display Validic subscribe URL.
 */
public class ValidicSubscribeFragment extends BaseFragment {

    public static final String TAG = ValidicSubscribeFragment.class.getSimpleName();

    private WebView webView;
    /**
     * Set once a page whose URL contains "/unsync/" or "/refresh/" starts loading. Nothing here
     * clears it, so from then on back leaves the screen.
     */
    private boolean resyncRequested;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_validic_subscribe, container, false);
    }

    @Override
    protected void onBackRequested() {
        if (webView.canGoBack()) {
            WebBackForwardList webBackForwardList = webView.copyBackForwardList();
            // Reads the entry just before the current one, which is the page goBack would show.
            String url = webBackForwardList
                    .getItemAtIndex((webBackForwardList.getCurrentIndex() - 1))
                    .getUrl();

            // Leave the screen instead of going back to the OAuth page or after a resync
            if (url.contains("fitbit.com/oauth") || resyncRequested) {
                AppLogger.logDebug(TAG, "onTopBarButtonPressed() url = " + url);
                super.onBackRequested();
            }
            else {
                webView.goBack();
            }
        } else {
            super.onBackRequested();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = (WebView) view.findViewById(R.id.webView);

        setTitle(AppStrings.getString3(R.string.mm_validic_title));
        // Show progress while making request
        showProgress(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // With JavaScript enabled above, pages in this view can reach the BackbonePlug object as
        // window.DeviceInterface.
        webView.addJavascriptInterface(new BackbonePlug(getActivity().getApplicationContext()), "DeviceInterface");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The WebView is made visible when the first page finishes, and progress is hidden
                // after every page.
                if (webView.getVisibility() != View.VISIBLE) {
                    webView.setVisibility(View.VISIBLE);
                }
                showProgress(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgress(true);

                if (url.contains("/unsync/") || url.contains("/refresh/")) {
                    resyncRequested = true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every navigation inside this WebView.
                return false;
            }
        });

        new ValidicSubscribePost().execute(getActivity(), new RequestListener<Void>() {
            @Override
            public void onRequestComplete(Response<Void> response) {
                // Skips handling if the response arrives after the fragment is no longer added.
                if (getActivity() != null && isAdded()) {

                    // On success or a 409 status, get the subscription URL
                    if (response.isSuccess() || response.getStatus() == 409) {
                        new ValidicSubscribeUrlGet().execute(getActivity(), new RequestListener<ValidicSubscribeUrlGet.SubscribeUrl>() {
                            @Override
                            public void onRequestComplete(Response<ValidicSubscribeUrlGet.SubscribeUrl> response) {
                                onSubscribeUrlResponse(response);
                            }
                        });
                    } else {
                        showError(response);
                    }
                }
            }
        });
    }

    private void onSubscribeUrlResponse(Response<ValidicSubscribeUrlGet.SubscribeUrl> response) {
        if (getActivity() != null && isAdded()) {
            if (response.isSuccess()) {
                // A successful response without a URL loads nothing, so the progress shown earlier
                // stays up.
                if (response.getData() != null && !TextUtils.isEmpty(response.getData().getUrl())) {
                    webView.loadUrl(response.getData().getUrl());
                }
            } else {
                showError(response);
            }
        }
    }

    private void showError(Response response) {
        // show error
        String responseError = response.getResponseError();
        // A missing server message falls back to the generic text for the toast. The text view
        // always shows the generic text.
        if (TextUtils.isEmpty(responseError)) {
            responseError = AppStrings.getString3(R.string.mm_general_unknown_error);
        }
        Toast.makeText(getActivity(), responseError, Toast.LENGTH_SHORT).show();

        showProgress(false);

        // Display error message
        ((TextView) getView().findViewById(R.id.text_view)).setText(AppStrings.getString3(R.string.mm_general_unknown_error));
    }
}
