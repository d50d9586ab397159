/*
 * Shows a fixed screen inflated from fragment_category_detail, titled with the how-kits-work
 * string and drawn under the pink top bar. It takes no arguments and keeps no state, so
 * newInstance only constructs it.
 */
package com.belvevia.fragment.shop;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvevia.fragment.BaseFragment;

import rw.babyl.R;

public class CategoryDetailFragment extends BaseFragment {

    public static final String TAG = CategoryDetailFragment.class.getSimpleName();

    public static CategoryDetailFragment newInstance() {
        CategoryDetailFragment fragment = new CategoryDetailFragment();
        return fragment;
    }

    //                                      _     _
    //     _____   _____ _ __ _ __(_) __| | ___
    //    / _ \ \ / / _ \ '__| '__| |/ _` |/ _ \
    //   | (_) \ V /  __/ |  | |  | | (_| |  __/
    //    \___/ \_/ \___|_|  |_|  |_|\__,_|\___|
    //

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // attachToRoot is false, so the fragment manager, not the inflater, adds the returned view
        // to the container.
        return inflater.inflate(R.layout.fragment_category_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.medical_tests_kits_how_kits_work_title));
    }

    //                    _     _
    //     ___ ___  _ __ | |__ (_) __ _
    //    / __/ _ \| '_ \| '_ \| |/ _` |
    //   | (_| (_) | | | | |_) | | (_| |
    //    \___\___/|_| |_|_.__/|_|\__, |
    //                            |___/
    //

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public int getTopBarColor() {
        // Returns a color resource id, not a color value.
        return R.color.pink_top_bar;
    }
}
