/*
 * Runs a swipeable guided tour over a transparent window, a ViewPager fed by TourPagerAdapter with
 * a CirclePageIndicator. When the fifth page (index 4) is selected, the indicator is swapped for
 * the history navigation layout and today's date is written into text_view_date; leaving that page
 * swaps them back. Every way out, whether back, skip or a page calling finishTour through
 * TourFinishListener, ends with RESULT_CANCELED.
 */
package com.belvevia.fragment.tour;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvevia.activity.BaseActivity;
import com.belvevia.adapter.TourPagerAdapter;
import com.belvevia.controllers.RecentDatePicker;
import com.belvevia.utils.PreferencesManager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Date;

import rw.babyl.R;

public class MonitorMeGuideActivity extends BaseActivity implements TourFinishListener {

    public static void start(Activity activity, int requestCode) {
        final Intent intent = new Intent(activity, MonitorMeGuideActivity.class);
        // The first-launch flag is cleared before the launch, so it stays false whatever result
        // the caller later gets.
        PreferencesManager.getInstance().setFirstLaunchMonitorMe(false);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window background is made transparent before the layout is set, so areas the layout
        // leaves uncovered show what lies behind.
        getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_me_guide);
        setupPager();
    }

    private void setupPager() {
        TourPagerAdapter pagerAdapter = new TourPagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        //Configure indicator
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        // The page listener goes on the indicator, which relays the pager's page changes once
        // setViewPager has linked them.
        indicator.setOnPageChangeListener(pageChangeListener);

    }

    private final ViewPager.SimpleOnPageChangeListener pageChangeListener
            = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(final int position) {
            super.onPageSelected(position);
            // Last of the five tour pages
            if (position + 1 == 5) {
                updateNavigation(View.VISIBLE);

                TextView tvDate = (TextView) findViewById(R.id.text_view_date);
                RecentDatePicker datePicker = new RecentDatePicker();
                // The text format comes from RecentDatePicker.formatDate.
                String dateFormated = datePicker.formatDate(new Date());
                tvDate.setText(dateFormated);
            } else {
                updateNavigation(View.INVISIBLE);
            }
        }

    };

    /**
     * Its public (View) signature is what a layout's android:onClick attribute requires.
     */
    public void onSkipClickListener(View view) {
        this.finish();
        finishTour();
    }

    private void updateNavigation(int visibility) {
        ViewGroup layoutHistory = (ViewGroup) findViewById(R.id.layout_history_navigation);
        // Returns early when the history layout already has the requested visibility, so moving
        // between the first four pages does no work.
        if (layoutHistory.getVisibility() == visibility) {
            return;
        }

        ViewGroup layoutIndicator = (ViewGroup) findViewById(R.id.layout_indicator);
        // The two layouts are kept opposite, so exactly one of the indicator and the history
        // navigation is visible.
        if (visibility == View.VISIBLE) {
            layoutIndicator.setVisibility(View.INVISIBLE);
            layoutHistory.setVisibility(View.VISIBLE);
        } else {
            layoutIndicator.setVisibility(View.VISIBLE);
            layoutHistory.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the whole tour instead of stepping to the previous page.
        finishTour();
    }

    @Override
    public void finishTour() {
        // Every exit path sets RESULT_CANCELED, so the caller cannot tell a finished tour from a
        // skipped one.
        setResult(RESULT_CANCELED);
        finish();
    }
}
