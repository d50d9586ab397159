/*
 * Pages through DAYS_COUNT MonitorMeDayFragment pages, giving each page a reversed day index so
 * that the last page receives index 0.
 */
package com.belvevia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belvevia.fragment.MonitorMeDayFragment;

public class DayPagerAdapter extends FragmentStatePagerAdapter {

    protected static final int DAYS_COUNT = 366;

    public DayPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return DAYS_COUNT;
    }

    @Override
    public Fragment getItem(int position) {

        // Position is reversed into an index: with 366 pages, page 0 passes 365 and page 365
        // passes 0.
        return MonitorMeDayFragment.newInstance(DAYS_COUNT - 1 - position);
    }
}
