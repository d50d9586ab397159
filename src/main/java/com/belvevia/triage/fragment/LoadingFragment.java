/*
 * Shows the loading layout as a triage screen that ends the flow as soon as it leaves the
 * foreground: resuming asks the host to show content, and pausing hides progress and asks the host
 * to finish the flow. Its analytics data marks the exit as happening on the loading screen with
 * the survey not shown.
 */
package com.belvevia.triage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import rw.babyl.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * renders the loading screen
 */
public class LoadingFragment extends BaseTriageFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_triage_loading_layout, container, false);
        ButterKnife.bind(this, view);
        // Turns off the host's loading state as soon as this layout exists.
        listener.setLoading(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        listener.showContent();
    }

    @Override
    public void onPause() {
        super.onPause();
        listener.hideProgress();
        // Any pause, including the app moving to the background, asks the host to end the flow.
        listener.finishFlow();
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showContent() {

    }

    /**
     * adds analytics data for the loading screen
     */
    @Override
    public void addEventData(JSONObject eventData) throws JSONException {
        // These keys are read by the inherited finishFlow, which sends them with the survey-closed
        // event.
        eventData.put("ScreenId", "Loading Screen");
        eventData.put("Reason", "Survey Not Shown");
    }
}
