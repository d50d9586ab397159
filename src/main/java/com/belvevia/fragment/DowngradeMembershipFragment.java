/*
 * Offers a member who is downgrading three choices: get a reminder, keep the membership, or stop
 * it. Patient id and billing date come in as arguments. The remind button posts a reminder request
 * and, on success, goes home carrying the billing date. Continue goes home without extras. The
 * do-not-continue view opens SurveyFragment for this patient. Both buttons show two-line text
 * styled by setStyledText.
 */
package com.belvevia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvevia.activity.BaseActivity;
import com.belvevia.api.request.base.Urls;
import com.belvevia.utils.CommonUtils;
import com.belvevia.utils.TopBarStyle;
import com.belvevia.utils.network.ForceUpdateJsonObjectRequest;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;

import org.json.JSONObject;

import rw.babyl.R;

public class DowngradeMembershipFragment extends TopBarFragment {
        public static final String TAG = DowngradeMembershipFragment.class.getSimpleName();
        /**
         * Builds the home intent in navigateHome; onCreate runs the component's inject on this
         * fragment before any view work.
         */
        IntentFactory intentFactory;
        @BindView(R.id.btnRemind)
        TextView mRemind;
        @BindView(R.id.btnContinue)
        TextView mContinue;
        @BindView(R.id.loading_reminder)
        ProgressBar mLoading;
        /**
         * Passed on to the home screen only after a successful reminder request.
         */
        private String billingDate;
        private String patientId;
        /**
         * Application context saved in onViewCreated; navigateHome builds the home intent from it.
         */
        private Context context;
        // -------------------------------------------
        // Creation
        // -------------------------------------------

        public static DowngradeMembershipFragment newInstance(String patientId, String billingDate) {
            DowngradeMembershipFragment fragment = new DowngradeMembershipFragment();
            Bundle args = new Bundle();
            args.putString("patientId", patientId);
            args.putString("billing_date", billingDate);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            App.getComponent().inject(this);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_downgrade_membership, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The handle is kept so that onStop can release the views and click listeners.
            unbinder = ButterKnife.bind(this, view);

            if (getArguments() != null) {
                patientId = getArguments().getString("patientId");
                billingDate = getArguments().getString("billing_date");
            }
            getActivity().getActionBar().show();
            applyStyle(TopBarStyle.MEMBERSIHP_SCREEN);
            context = getActivity().getApplicationContext();
            setStyledText(mRemind, getString(R.string.settings_downgrade_remind_me_later), getString(R.string.settings_downgrade_remind_me_days_before_expire));
            // The second line of the continue button contains the app name, inserted into the
            // string resource.
            setStyledText(mContinue, getString(R.string.settings_downgrade_continue_membership), getString(R.string.settings_downgrade_keep_enjoying_benefits, getString(R.string.application_name)));
        }

        /**
         * With no ids given here, the generated binding attaches this handler to btnRemind.
         */
        @OnClick
        public void onReminderClick(View view) {
            // The spinner is shown right away and hidden again in both the success and the error
            // callback.
            mLoading.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", "reminder");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The patient id is formatted into the path first, for example "17" gives
            // /api/v1/patients/17/reminder, and the result is passed to Urls.getRuby.
            ForceUpdateJsonObjectRequest request = new ForceUpdateJsonObjectRequest(Request.Method.POST, Urls.getRuby(String.format("/api/v1/patients/%s/reminder", this.patientId)), jsonObject, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    handleReminderResponse((JSONObject) response);
                }

                public void handleReminderResponse(JSONObject response) {
                    mLoading.setVisibility(View.GONE);
                    navigateHome(true);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mLoading.setVisibility(View.GONE);
                    // On error, the user stays on this screen and sees the parsed server message.
                    Toast.makeText(getActivity(), CommonUtils.parseErrorMessage(error), Toast.LENGTH_SHORT).show();
                }
            });
            // A 15 000 ms timeout with 0 retries means one attempt only, and the backoff
            // multiplier has no effect.
            request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
            RequestQueue queue = App.getInstance().getRequestQueue();
            queue.add(request);
        }

        @OnClick
        public void onContinueClick(View view) {
            navigateHome(false);
        }

        /**
         * true adds this fragment's TAG as a true flag plus the billing date, so the home screen
         * can tell that a reminder was set. false starts home with no extras.
         */
        private void navigateHome(boolean navigateToHome) {
            Intent homeIntent = intentFactory.createHomeIntent(context);
            if (navigateToHome) {
                homeIntent.putExtra(TAG, true);
                homeIntent.putExtra("billing_date", billingDate);
            }
            // Home starts in a fresh task.
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
            // The hosting activity is finished so that it is not left behind the new home task.
            getActivity().finish();
        }

        @OnClick
        public void onDoNotContinueClick(View view) {
            // The cast requires the host to be a BaseActivity, which shows the survey through
            // startFragment.
            SurveyFragment surveyFragment = SurveyFragment.newInstance(this.patientId);
            ((BaseActivity) getActivity()).startFragment(surveyFragment, SurveyFragment.TAG);
        }

        @Override
        public void onStop() {
            super.onStop();
            // After this call the bound fields are null. Unbinding a second time without a new
            // onViewCreated in between throws.
            unbinder.unbind();
        }

        /**
         * Joins the two strings with a newline and styles each part. For example, "Remind me" (9
         * chars) and "3 days" (6 chars) style 0 to 9 at full size in one grey, and 10 to 16 at 0.7
         * size in the subtitle grey. The newline at index 9 is left unstyled.
         */
        private void setStyledText(TextView textView, String text1, String text2) {
            int length1 = text1.length();
            int length2 = text2.length();
            SpannableString styledText = new SpannableString(text1 + "\n" + text2);

            styledText.setSpan(new RelativeSizeSpan(1f), 0, length1, 0);
            styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_membership)), 0, length1, 0);

            styledText.setSpan(new RelativeSizeSpan(.7f), length1 + 1, length1 + 1 + length2, 0);
            styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_membership_subtitle)), length1 + 1, length1 + 1 + length2, 0);
            textView.setText(styledText);
        }
}
