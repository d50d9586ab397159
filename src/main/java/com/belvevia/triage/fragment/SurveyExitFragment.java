/*
 * Offers a list of reasons for leaving the survey and records the chosen one before closing the
 * activity. After the layout is bound, populateOptions builds one animated answer button per
 * reason string and tags each button with its own text; onClick reads that tag back, maps it to a
 * fixed analytics reason, tracks the survey-closed event and finishes. Unlike the base class,
 * finishFlow here closes the activity without tracking anything, and showContent pops the back
 * stack instead of showing content.
 */
package com.belvevia.triage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import rw.babyl.R;
import com.belvevia.triage.reminder.MixpanelTracker;
import com.belvevia.triage.util.AnalyticsEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * the fragment for the exit survey option, where user can select different reasons
 * for leaving the survey
 */
public class SurveyExitFragment extends BaseTriageFragment implements View.OnClickListener {

    @BindView(R.id.activity_survey_exit_question_text)
    AppCompatTextView mQuestionText;
    /**
     * Holds the options column; populateOptions clears it before adding, so a repeat call replaces
     * the buttons instead of stacking a second set.
     */
    @BindView(R.id.activity_survey_exit_next_question)
    RelativeLayout mNextQuestion;

    private AppCompatTextView answerButton;
    private View answerView;
    /**
     * Display strings in button order; the same strings are the tags that onClick compares
     * against.
     */
    private List<String> options;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_survey_exit_layout, container, false);
        ButterKnife.bind(this, view);
        listener.setLoading(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after ButterKnife has bound the view, so mNextQuestion is set when the buttons are
        // added.
        populateOptions();
    }

    public void populateOptions() {

        options = new ArrayList<>();
        options.add(getResources().getString(R.string.survey_exit_option1));
        options.add(getResources().getString(R.string.survey_exit_option2));
        options.add(getResources().getString(R.string.survey_exit_option3));
        options.add(getResources().getString(R.string.survey_exit_option5));

        LinearLayout optionsContainer = new LinearLayout(getContext());
        optionsContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so these margins do not scale with screen density.
        layoutparams.setMargins(10, 10, 10, 10);

        optionsContainer.setLayoutParams(layoutparams);
        optionsContainer.setGravity(Gravity.BOTTOM);
        optionsContainer.removeAllViews();
        mNextQuestion.removeAllViews();

        for (int i = 0; i < options.size(); i++) {
            // With no parent given, layout attributes on the row's root are dropped and addView
            // applies the vertical container's defaults.
            answerView = LayoutInflater.from(getContext()).inflate(R.layout.answer_button_layout, null, false);
            answerButton = (AppCompatTextView) answerView.findViewById(R.id.go_to_outcome);
            answerButton.setText(options.get(i));
            // The tag carries the option text, so onClick can tell which reason was picked without
            // keeping any other state.
            answerButton.setTag(options.get(i));
            answerButton.setOnClickListener(this);

            final Animation animation =
                    AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_to_top);
            // Staggers the slide-in by 75 ms per row: the fourth button (i = 3) starts 225 ms
            // after the first.
            animation.setStartOffset(i * 75);
            answerView.startAnimation(animation);

            optionsContainer.addView(answerView);
        }
        mNextQuestion.addView(optionsContainer);

    }

    // if exit option is selected check with option it is and set reason for leaving the survey
    // track the event and close the activity
    @Override
    public void onClick(View v) {
        try {
            String tag = (String) v.getTag();
            JSONObject eventData = new JSONObject();
            eventData.put("ScreenId", "Leaving Survey Screen");
            // Matching is case-insensitive against freshly read resources; a tag matching none of
            // them leaves Reason unset, but the event is still tracked.
            if (tag.equalsIgnoreCase(getResources().getString(R.string.survey_exit_option1))) {
                eventData.put("Reason", "I Was Just Curious");
            } else if (tag.equalsIgnoreCase(getResources().getString(R.string.survey_exit_option2))) {
                eventData.put("Reason", "It's Taking Too Long");
            } else if (tag.equalsIgnoreCase(getResources().getString(R.string.survey_exit_option3))) {
                eventData.put("Reason", "Questions not relevant");
            } else if (tag.equalsIgnoreCase(getResources().getString(R.string.survey_exit_option5))) {
                eventData.put("Reason", "Skipped");
            }

            MixpanelTracker mixpanelTracker = new MixpanelTracker(getContext(), eventData);
            mixpanelTracker.trackEvent(AnalyticsEvent.CHECK_SURVEY_CLOSED);

        } catch (JSONException e) {
            // A JSON failure only skips tracking; the activity still closes below.
            e.printStackTrace();
        }
        getActivity().finish();

    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * pops this fragment off the back stack
     */
    @Override
    public void showContent() {
        // Pops the top back-stack entry instead of changing anything on this screen.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void finishFlow() {
        // Overrides the base version, so closing through this path sends no survey-closed event.
        getActivity().finish();
    }
}
