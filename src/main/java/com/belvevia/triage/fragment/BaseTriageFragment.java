package com.belvevia.triage.fragment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.android.volley.RequestQueue;
import com.belvevia.triage.util.AnalyticsEvent;
import com.belvevia.triage.reminder.MixpanelTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * this is a base fragment that is common for all type of triage fragments
 */
public abstract class BaseTriageFragment extends Fragment {

    /**
     * Set in onAttach; it refers to the host activity for as long as the fragment is attached.
     */
    FragmentListener listener;

    public interface FragmentListener {

        void showMessage(String message);

        void resetAvatarPulse();

        void stopAvatarSpeech();

        /**
         * The shared Volley queue, passed on as given.
         */
        RequestQueue getRequestQueue();

        void onErrorAction(String action);

        void setSubtitle(@Nullable String subtitle);

        void showContent();

        void finishFlow();

        void hideProgress();

        void setLoading(boolean isLoading);

        void onAskQuestion();

        void onBookConsultation();
    }

    /**
     * Require the activity to implement the FragmentListener interface - otherwise, it will throw an exception
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement FragmentListener fails right away, so
        // later calls through listener do not need a null check.
        if (context instanceof FragmentListener) {
            listener = (FragmentListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implemenet MyListFragment.OnItemSelectedListener");
        }
    }

    public abstract void showMessage(String message);

    public abstract void showContent();

    /**
     * Get analytics data for the currently visible fragment
     */
    public void addEventData(JSONObject eventData) throws JSONException {

    }

    /**
     * Track user analytics before exiting the flow
     */
    public void finishFlow() {
        try {
            JSONObject eventData = new JSONObject();
            // Subclasses add their ScreenId and Reason here; by default the event is tracked with
            // empty data.
            addEventData(eventData);

            MixpanelTracker mixpanelTracker = new MixpanelTracker(getContext(), eventData);
            mixpanelTracker.trackEvent(AnalyticsEvent.CHECK_SURVEY_CLOSED);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The activity closes even when building the event data throws.
        getActivity().finish();
    }

}
