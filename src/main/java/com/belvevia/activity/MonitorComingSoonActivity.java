/*
 * Shows a fixed placeholder screen from activity_monitor_coming_soon. start launches it from any
 * activity, and onOkClick closes it; onOkClick's public (View) signature is the form an XML
 * onClick handler needs.
 */
package com.belvevia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import rw.babyl.R;

public class MonitorComingSoonActivity extends Activity {

    public static void start(Activity caller) {
        Intent intent = new Intent(caller, MonitorComingSoonActivity.class);
        caller.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_coming_soon);
    }

    public void onOkClick(View view) {
        finish();
    }
}
