/*
 * Supplies the five pages of the monitoring tour. The first four pages each show a static layout
 * through LayoutResourceFragment, and the fifth is a TourHistoryFragment. getCount fixes the page
 * count at 5: the four layout ids plus the history page.
 */
package com.belvevia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belvevia.fragment.tour.LayoutResourceFragment;
import com.belvevia.fragment.tour.TourHistoryFragment;
import com.belvevia.utils.AppLogger;

import rw.babyl.R;

public class TourPagerAdapter extends FragmentPagerAdapter {

    private static final String   logTag    = TourPagerAdapter.class.getSimpleName();
    /**
     * Indexed by page position 0 to 3, so the order here is the order in which the tour pages
     * appear.
     */
    private static final int[]    layoutIds = new int[] {
            R.layout.fragment_tour_monitor_me,
            R.layout.fragment_tour_monitor_me_sections, R.layout.fragment_tour_monitor_me_circles,
            R.layout.fragment_tour_monitor_link_devices };

    public TourPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment result = null;
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3: {
                final int layoutId = layoutIds[position];
                result = LayoutResourceFragment.newInstance(layoutId);
                break;
            }

            case 4: {
                result = new TourHistoryFragment();
                break;
            }

            // Only positions outside 0 to 4 reach this branch; they are logged and null is
            // returned, and the pager does not request them while getCount stays 5.
            default: {
                AppLogger.logWarning(logTag, "Unknown page position:" + position);
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        // Has to equal layoutIds.length plus one for the history page; raising it without adding
        // cases makes the new pages return null.
        return 5;
    }
}
