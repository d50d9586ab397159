/*
 * Shows one web page in a WebView with a toolbar, taking everything from intent extras: the
 * address to load, and optionally a title, a share address, an authorization header and an
 * interaction element id. The page loads during onCreate. Each time a page finishes, the spinner
 * is hidden, the WebView shown and the title applied. Leaving by the up button, or by back once
 * the WebView has no history left, either finishes normally or returns the interaction element id
 * to the caller with RESULT_OK.
 */
package com.belvevia.v2.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import rw.babyl.R;

public class WebActivity extends AppCompatActivity {

  @BindView(R.id.web_view) WebView webView;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.loading_spinner) ProgressBar loadingSpinner;

  public static String EXTRA_URL = "url";
  public static String EXTRA_TITLE = "title";
  public static String EXTRA_SHARE_URL = "share_url";
  public static String EXTRA_INTERACTION_ELEMENT_ID = "interaction_element_id";
  public static String EXTRA_AUTHORIZATION_HEADER = "authorization_header";

  private static String AUTHORIZATION_KEY = "authorization";

  private String url;
  @Nullable private String title;
  @Nullable private String interactionElementId;
  private String shareUrl;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.v2_activity_web);
    ButterKnife.bind(this);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
    setSupportActionBar(toolbar);

    // Without extras nothing is loaded and all these fields stay null.
    if (getIntent().getExtras() != null) {
      title = getIntent().getExtras().getString(EXTRA_TITLE);
      url = getIntent().getExtras().getString(EXTRA_URL);
      shareUrl = getIntent().getExtras().getString(EXTRA_SHARE_URL);
      // Example: with url set and no share_url extra, sharing sends url itself.
      if (shareUrl == null) shareUrl = url;
      interactionElementId = getIntent().getExtras().getString(EXTRA_INTERACTION_ELEMENT_ID);
      String authorizationHeader = getIntent().getExtras().getString(EXTRA_AUTHORIZATION_HEADER);
      // The header goes only on this first request, under the key authorization; later navigations
      // inside the WebView are sent without it.
      if (authorizationHeader == null) {
        webView.loadUrl(url);
      } else {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put(AUTHORIZATION_KEY, authorizationHeader);
        webView.loadUrl(url, extraHeaders);
      }
    }

    // onPageFinished runs for each page the WebView finishes, including later navigations, so the
    // title and visibility are reapplied each time.
    webView.setWebViewClient(new WebViewClient() {
      @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A missing title leaves whatever title the toolbar already had.
        if (title != null) {
          toolbar.setTitle(title);
        }
        loadingSpinner.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
      }
    });
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.web_view_menu, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Sends shareUrl as plain text with a subject from resources, through whatever app the
      // system resolves for ACTION_SEND.
      case R.id.share: {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.chrome_share_subject_text));
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        startActivity(sendIntent);
        break;
      }
      case android.R.id.home:
        // With an interaction element id the caller gets RESULT_OK carrying that id; without one
        // the activity just finishes.
        if (interactionElementId != null) {
          finishWithInteractionResult();
        } else {
          finish();
        }
        break;
      default:
        return super.onOptionsItemSelected(item);
    }
    return true;
  }

  @Override protected void onPause() {
    super.onPause();
    // The WebView is paused and resumed along with the activity, so its page processing follows
    // the activity lifecycle.
    webView.onPause();
  }

  @Override protected void onResume() {
    super.onResume();
    webView.onResume();
  }

  @Override public void onBackPressed() {
    // Back first walks the page history; only with no history left does it close, using the same
    // result rule as the up button.
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      if (interactionElementId != null) {
        finishWithInteractionResult();
      } else {
        super.onBackPressed();
      }
    }
  }

  /**
   * Echoes the id under the key it arrived with, so the caller reads it back with
   * EXTRA_INTERACTION_ELEMENT_ID.
   */
  private void finishWithInteractionResult() {
    Intent intent = new Intent();
    intent.putExtra(EXTRA_INTERACTION_ELEMENT_ID, interactionElementId);
    setResult(Activity.RESULT_OK, intent);
    finish();
  }
}
