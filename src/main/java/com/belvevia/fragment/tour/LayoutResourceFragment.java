/*
 * Displays whatever layout resource id was given to newInstance, one static page per fragment.
 * Instances must come from newInstance, because onCreateView reads the arguments without a null
 * check.
 */
package com.belvevia.fragment.tour;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LayoutResourceFragment extends Fragment {

    public static LayoutResourceFragment newInstance(int resourceId) {
        Bundle args = new Bundle();
        args.putInt("RESOURCE_ID", resourceId);
        LayoutResourceFragment fragment = new LayoutResourceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        return inflater.inflate(getArguments().getInt("RESOURCE_ID"), container, false);
    }

}
