/*
 * Shows a single button that opens this app's store listing through a market: URI built from the
 * package name. If no app handles that URI, a long toast says so and the user stays on this
 * screen.
 */
package com.belvevia.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import rw.babyl.R;

/**
 * The forced upgrade screen (gate G6), opened when the server answers 426 or the web app says the
 * user must upgrade. It tells the user that this version can no longer be used and opens the app's
 * store page; it offers no way on into the app, and Back closes the app instead of returning to the
 * screen below.
 */
public class ForceUpdateAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_update_app);
        setTitle(R.string.force_update_app_title);
        findViewById(R.id.force_update_app_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage();
            }
        });
    }

    private void openStorePage() {
        Intent storeIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getPackageName()));
        try {
            startActivity(storeIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.force_update_app_store_missing, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Closes every screen of the app's task, so the outdated app cannot be used past this screen.
     */
    @Override
    public void onBackPressed() {
        // finishAffinity finishes this screen and the screens below it in the task that share its
        // affinity, so Back cannot reach any other app screen.
        finishAffinity();
    }
}
