/*
 * Base for screens tied to one date. onCreate reads the date argument, onViewCreated restyles the
 * top bar, and showDate writes the formatted date into the layout's dateTextView.
 */
package com.belvevia.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvevia.controllers.RecentDatePicker;

import java.util.Date;

import rw.babyl.R;

public class DatedFragment extends TopBarFragment {

    protected boolean loaded = false;
    protected long dateInMillis;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            // A missing key gives 0, which is the epoch.
            dateInMillis = args.getLong("EXTRA_DATE_IN_MILLIS");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTopBar();
    }

    /**
     * Needs a created view that contains R.id.dateTextView; the text comes from
     * RecentDatePicker.formatDate.
     */
    protected void showDate() {
        RecentDatePicker picker = new RecentDatePicker();
        String dateText = picker.formatDate(new Date(dateInMillis));

        TextView dateTextView = (TextView) getView().findViewById(R.id.dateTextView);
        dateTextView.setText(dateText);
    }
}
