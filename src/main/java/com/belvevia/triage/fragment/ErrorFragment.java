/*
 * Shows an error message with one button per action string taken from the fragment arguments.
 * onCreateView reads MESSAGE_ARG and ACTIONS_ARG, then buildActionButtons pairs each action with
 * an ErrorAction. The ABORT_ACTION_ARG marker becomes an "Abort" button that finishes the
 * activity. Any other string is shown as its own label and, when tapped, is handed back to
 * listener.onErrorAction. addActionButtons inflates one row per action and attaches the matching
 * ErrorAction as its click handler.
 */
package com.belvevia.triage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import rw.babyl.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorFragment extends BaseTriageFragment {
    /**
     * The keys are prefixed with the canonical class name, keeping them apart from other argument
     * keys.
     */
    public static final String MESSAGE_ARG = ErrorFragment.class.getCanonicalName() + ".ERROR_MESSAGE";
    public static final String ACTIONS_ARG = ErrorFragment.class.getCanonicalName() + ".ERROR_ACTIONS";

    /**
     * Arbitrary string to use in place of a button which will result in exiting the activity.
     */
    public static final String ABORT_ACTION_ARG = ErrorFragment.class.getCanonicalName() + ".ACTION_ABORT";

    @BindView(R.id.error_fragment_message)
    AppCompatTextView errorMessageTextView;

    @BindView(R.id.error_fragment_buttons)
    LinearLayout buttonsLinearLayout;

    /**
     * Both stay null when no arguments were set.
     */
    String message;
    String[] actions;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.fragment_error, container, false);
        ButterKnife.bind(this, rootView);
        listener.setLoading(false);

        Bundle args = getArguments();

        if (args != null) {
            actions = args.getStringArray(ACTIONS_ARG);
            message = args.getString(MESSAGE_ARG);
        }

        // buildActionButtons reads actions.length, so ACTIONS_ARG must have been supplied.
        buildActionButtons();
        errorMessageTextView.setText(message);


        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        listener.hideProgress();
    }

    /**
     * Adds an interface to run when clicked and the button views.
     * Iterates over the actions array and converts each action to an interface and view button
     */
    private void buildActionButtons() {
        ErrorAction[] errorActions = new ErrorAction[actions.length];
        // The clone lets the abort marker be swapped for its label without changing actions, which
        // still holds the raw strings. Example: actions {"Try Again", ABORT_ACTION_ARG} gives
        // titles {"Try Again", "Abort"}. The first button calls onErrorAction("Try Again") and the
        // second finishes the activity.
        String[] titles = actions.clone();


        for (int i = 0; i < actions.length; i++) {
            // Shows the display label in the copied titles array in place of the marker.
            if (actions[i].equals(ABORT_ACTION_ARG)) {
                titles[i] = "Abort";
                errorActions[i] = new ErrorAction() {
                    @Override
                    public void run() {
                        finishActivity();
                    }
                };
            } else {
                // Copied to a final local so the anonymous ErrorAction can capture this action's
                // value.
                final String action = actions[i];
                errorActions[i] = new ErrorAction() {
                    @Override
                    public void run() {
                        onErrorAction(action);
                    }
                };
            }
        }

        addActionButtons(titles, errorActions);
    }

    private void addActionButtons(String[] actionTitles, final ErrorAction[] errorActions) {
        // Both arrays come from the same length, so they pair by index; a length mismatch would
        // add no buttons.
        if (actionTitles.length == errorActions.length) {
            for (int i = 0; i < actionTitles.length; i++) {
                View convertView = LayoutInflater.from(getContext()).inflate(R.layout.answer_button_layout, null, false);
                AppCompatTextView answerLabel = (AppCompatTextView) convertView.findViewById(R.id.go_to_outcome);
                AppCompatImageView imageView = (AppCompatImageView) convertView.findViewById(R.id.go_to_outcome_check_image);

                // The answer row layout is reused, with its check image hidden.
                imageView.setVisibility(View.GONE);
                answerLabel.setText(actionTitles[i]);

                // A final copy of the index fixes which ErrorAction this button runs.
                final int index = i;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorActions[index].run();
                    }
                });


                // Buttons are appended in the same order as the actions array.
                buttonsLinearLayout.addView(convertView);
            }
        }
    }

    private void finishActivity() {
        getActivity().finish();
    }

    private void onErrorAction(String action) {
        // The raw action string, such as the retry label, goes to the host listener unchanged.
        listener.onErrorAction(action);
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void showContent() {

    }

    @Override
    public void addEventData(JSONObject eventData) throws JSONException {
        eventData.put("ScreenId", "Error Screen");
        eventData.put("Reason", "Survey Not Shown");
    }

    /**
     * Interface used for triggering actions on button presses
     */
    interface ErrorAction {
        /**
         * Runs the work for one error button.
         */
        public void run();
    }
}
