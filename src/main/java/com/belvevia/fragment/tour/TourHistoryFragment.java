/*
 * Shows the tour's history page, whose OK button ends the tour by calling finishTour on the host
 * activity.
 */
package com.belvevia.fragment.tour;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import rw.babyl.R;

public class TourHistoryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_monitor_me_tour_history, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ImageButton okButton = (ImageButton)view.findViewById(R.id.okButton);
        okButton.setOnClickListener(okClickListener);
    }

    /**
     * The host activity must implement TourFinishListener; otherwise the cast in onClick throws
     * ClassCastException when OK is pressed.
     */
    private final View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((TourFinishListener)getActivity()).finishTour();
        }
    };
}
