/*
 * Hands the "check" link to the application's openTokenUrl and then closes at once, without
 * showing any layout.
 */
package com.belvevia.triage.activity;

import android.app.Activity;
import android.os.Bundle;

import com.belvevia.triage.app.AppConfig;

public class CheckDeepLinkActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ((AppConfig)getApplication()).openTokenUrl(this, "check");
    finish();
  }

}
