/*
 * Supplies the home screen's four tabs to a ViewPager. Each tab pairs a fragment with a title
 * string and an icon drawable, looked up by the same position index. Positions run 0 to 3, and
 * getCount follows the fragment list.
 */
package com.belvevia.v2.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belvevia.v2.home.ui.AppointmentsFragment;
import com.belvevia.v2.home.ui.HomeFragment;
import com.belvevia.v2.home.ui.NotificationsFragment;
import com.belvevia.v2.home.ui.ProfileFragment;

import java.util.Arrays;
import java.util.List;

import rw.babyl.R;

public class HomePagerAdapter extends FragmentPagerAdapter {

    /**
     * The fragments are created once, when the adapter is constructed, and getItem hands back
     * these same instances rather than new ones.
     */
    private final List<Fragment> fragments = Arrays
        .asList(
            HomeFragment.newInstance(),
            AppointmentsFragment.newInstance(),
            NotificationsFragment.newInstance(),
            ProfileFragment.newInstance()
        );

    /**
     * Must stay in the same order and length as fragments; position 1, for example, yields the
     * appointments fragment, title and icon together.
     */
    private final List<Integer> titleResIds = Arrays.asList(
        R.string.home_tab_home,
        R.string.home_tab_appointments,
        R.string.home_tab_notifications,
        R.string.home_tab_profile
    );

    private final List<Integer> iconResIds = Arrays.asList(
        R.drawable.ic_bar_home_selector,
        R.drawable.ic_bar_appointments_selector,
        R.drawable.ic_bar_notifications_selector,
        R.drawable.ic_bar_me_selector
    );

    public HomePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public int getIconResId(int position) {
        // A position outside 0 to 3 throws IndexOutOfBoundsException from the list.
        return iconResIds.get(position);
    }

    public int getTitleResId(int position) {
        return titleResIds.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
