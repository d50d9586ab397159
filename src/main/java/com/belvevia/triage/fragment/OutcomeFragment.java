/*
 * Shows the result of a symptom-check survey and the follow-up actions it suggests. onViewCreated
 * reads the gender, body part, answer pairs and someone-else flag from the arguments and calls
 * loadOutcome, then schedules a reminder for self checks. loadOutcome either parses an outcome
 * passed in as OUTCOME_FROM_API or POSTs the body from buildRequestBody and hands the reply to
 * showOutcome. showOutcome stores the parsed outcome in a field that the click handlers and
 * finishFlow read later, and it picks the visible buttons from the outcome name. Failures go to
 * onSurveyError, and showMessage reruns loadSurvey when it gets the Try Again label that the error
 * screens use.
 */
package com.belvevia.triage.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.NoConnectionError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import rw.babyl.R;
import com.belvevia.triage.gender.Gender;
import com.belvevia.triage.network.AuthJsonRequest;
import com.belvevia.triage.reminder.MixpanelTracker;
import com.belvevia.triage.reminder.ReminderScheduler;
import com.belvevia.triage.util.AnalyticsEvent;
import com.belvevia.triage.util.CommonUtils;
import com.belvevia.triage.util.PreferenceStore;
import com.belvevia.triage.util.StringPrefixes;
import com.belvevia.triage.model.CheckError;
import com.belvevia.triage.model.CheckErrorMessage;
import com.belvevia.triage.model.CheckSurveyOutcome;
import com.belvevia.model.Message;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutcomeFragment extends BaseTriageFragment {
	private final String tryAgainLabel;
	@BindView(R.id.activity_outcome_ask_btn)
	TextView mAskButton;
	@BindView(R.id.activity_outcome_ce_text)
	AppCompatTextView mCEMarkText;
	@BindView(R.id.activity_outcome_ce_image)
	AppCompatImageView mCEImageView;
	@BindView(R.id.activity_outcome_done_btn)
	AppCompatTextView mDoneButton;
	@BindView(R.id.activity_outcome_call_emergency_btn)
	AppCompatTextView mCallEmergencyBtn;
	@BindView(R.id.activity_outcome_consultation_btn)
	AppCompatTextView mConsultationButton;
	@BindView(R.id.activity_outcome_extra_btn)
	AppCompatTextView mExtraButton;
	@BindView(R.id.activity_outcome_description)
	AppCompatTextView mDescriptionText;
	/**
	 * Map search queries: a geo URI with coordinates 0,0 and a q parameter makes a maps app search
	 * for the text instead of showing a fixed point.
	 */
	private final String emergencyDeptQuery;
	private final String pharmacyQuery;
	private final String stdClinicQuery;
	private final String eyeCasualtyQuery;
	/**
	 * Built once, so the intent that showActionButton checks for a handling app is the same one
	 * the extra button later starts.
	 */
	private final Intent emergencyIntent;
	private final Intent pharmacyIntent;
	private final Intent stdClinicIntent;
	private final Intent eyeClinicIntent;
	private JsonObjectRequest surveyRequest;
	private int bodyPartId;
	private Gender gender;
	private String title;
	/**
	 * Set by showOutcome; ExtraButtonClicked and finishFlow read it and need it non-null.
	 */
	private CheckSurveyOutcome outcome;
	private String surveyUrl;
	private boolean checkingSomeoneElse;
	/**
	 * Question-to-answer pairs from the arguments. A repeated key keeps its last value, and only
	 * the values reach the request, through answerIds, which buildRequestBody rebuilds on every
	 * call.
	 */
	private HashMap<Integer, Integer> answers;
	private ArrayList<Integer> answerIds;
	
	public OutcomeFragment() {
		tryAgainLabel = "Try Again";
		emergencyDeptQuery = "geo:0,0?q=emergency department";
		pharmacyQuery = "geo:0,0?q=pharmacies";
		stdClinicQuery = "geo:0,0?q=std clinics";
		eyeCasualtyQuery = "geo:0,0?q=eye casualty";
		emergencyIntent = new Intent("android.intent.action.VIEW", Uri.parse(emergencyDeptQuery));
		pharmacyIntent = new Intent("android.intent.action.VIEW", Uri.parse(pharmacyQuery));
		stdClinicIntent = new Intent("android.intent.action.VIEW", Uri.parse(stdClinicQuery));
		eyeClinicIntent = new Intent("android.intent.action.VIEW", Uri.parse(eyeCasualtyQuery));
		answers = new HashMap<>();
		answerIds = new ArrayList<>();
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_outcome_layout, container, false);
		// Binding the @BindView fields here makes them usable from onViewCreated, where
		// loadOutcome may call showOutcome at once.
		ButterKnife.bind(this, view);
		listener.setLoading(false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getArguments() != null) {
			gender = (Gender) getArguments().getSerializable("KEY_GENDER");
			bodyPartId = getArguments().getInt("KEY_BODY_PART_ID");
			title = getArguments().getString("KEY_TITLE");
			checkingSomeoneElse = getArguments().getBoolean("KEY_CHECK_SOMEONE_ELSE");
			// ANSWER_KEYS and ANSWER_VALUES are parallel arrays, and index i pairs key i with
			// value i. For example, keys [3,7] and values [11,12] give {3=11, 7=12}.
			int[] answerKeys = (int[])getArguments().getSerializable("ANSWER_KEYS");
			int[] answerValues = (int[])getArguments().getSerializable("ANSWER_VALUES");
			// Cleared first so that a recreated view doesn't keep pairs from earlier arguments.
			answers.clear();
			if ((answerKeys != null) && (answerKeys.length > 0)) {
				int i = 0;
				while (i < answerKeys.length) {
					answers.put(Integer.valueOf(answerKeys[i]), Integer.valueOf(answerValues[i]));
					i += 1;
				}
			}
		}
		loadOutcome();
		// A check made for someone else gets no follow-up reminder.
		if (!checkingSomeoneElse) {
			// Schedule a follow-up reminder one day from now
			String followUpTitle = getResources().getString(R.string.follow_up_title);
			String followUpMessage = getResources().getString(R.string.follow_up_message);
			// 86400000 ms is 24 × 60 × 60 × 1000.
			ReminderScheduler.scheduleAlarm(getContext(), 12345, followUpTitle, followUpMessage, System.currentTimeMillis() + 86400000L);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Hides any progress indicator the host may still show while the survey request is
		// pending.
		listener.hideProgress();
	}
	
	@Override
	public void onResume() { super.onResume(); }
	
	@Override
	public void onStart() { super.onStart(); }
	
	@Override
	public void onStop() { super.onStop(); }
	
	@Override
	public void onDestroy() { super.onDestroy(); }
	
	/**
	 * An outcome JSON string passed in the arguments is shown without any request; otherwise the
	 * survey is posted. With no network, neither happens and the error fragment opens with a Try
	 * Again label.
	 */
	private void loadOutcome() {
		if (CommonUtils.isNetworkAvailable(getContext())) {
			if (getArguments().containsKey("OUTCOME_FROM_API")) {
				String str = getArguments().getString("OUTCOME_FROM_API");
				JSONObject outcomeJson = null;
				try {
					outcomeJson = new JSONObject(str);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				showOutcome(outcomeJson);
			} else {
				loadSurvey();
			}
		} else {
			CommonUtils.showErrorFragment(getActivity(), getClass().getName(), getResources().getString(R.string.outcome_loading_error), "Try Again", ErrorFragment.ABORT_ACTION_ARG);
		}
	}

	/**
	 * Starts a new check by replacing the home container with BodyImageFragment, passing the
	 * gender's string form, without adding to the back stack. It needs gender to have come from
	 * the arguments.
	 */
	@OnClick
	void UserDoneWithCheckFlow(View view) {
		JSONObject eventData = new JSONObject();
		new MixpanelTracker(getContext(), eventData).trackEvent(AnalyticsEvent.CHECK_ANOTHER_SYMPTOM);
		Fragment fragment = new BodyImageFragment();
		Bundle args = new Bundle();
		args.putString("KEY_PATIENT_GENDER", this.gender.toString());
		fragment.setArguments(args);
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.activity_home_fragment_container, fragment);
		transaction.commit();
	}

	@OnClick
	void CallEmergencyButtonClicked(View view) {
		JSONObject eventData = new JSONObject();
		new MixpanelTracker(getContext(), eventData).trackEvent(AnalyticsEvent.EMERGENCY_BUTTON_SELECTED);
		// The DIAL intent opens the dialer with 999 filled in rather than placing the call.
		// Devices without telephony get an alert whose OK button only closes it.
		if (getActivity().getBaseContext().getPackageManager().hasSystemFeature("android.hardware.telephony")) {
			startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:999")));
			return;
		}
		new AlertDialog.Builder(getContext()).setTitle("Error").setMessage(R.string.check_telephony_not_available).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		}).show();
	}

	/**
	 * Uses the same case-insensitive name tests as showOutcome, so each outcome opens the map
	 * search its button offered. HOSPITAL ALL or either POLICE name opens the emergency search,
	 * PHARMACY ALL opens pharmacies, the three STD names open STD clinics, and HOSPITAL EYE or
	 * OPTICIAN_2 opens the eye search. Any other name does nothing, and a new name has to be added
	 * in both places.
	 */
	@OnClick
	void ExtraButtonClicked(View view) {
		JSONObject eventData;
		if ((!outcome.getData().getOutcome().getName().equalsIgnoreCase("POLICE SPECIAL FEMALE"))
				&& (!outcome.getData().getOutcome().getName().equalsIgnoreCase("POLICE SPECIAL MALE"))
				&& (!outcome.getData().getOutcome().getName().equalsIgnoreCase("HOSPITAL ALL"))) {
			if (outcome.getData().getOutcome().getName().equalsIgnoreCase("PHARMACY ALL")) {
				eventData = new JSONObject();
				new MixpanelTracker(getContext(), eventData).trackEvent(AnalyticsEvent.PHARMACY_SELECTED);
				startActivity(pharmacyIntent);
			} else if ((!outcome.getData().getOutcome().getName().equalsIgnoreCase("STD SPECIAL FEMALE"))
					&& (!outcome.getData().getOutcome().getName().equalsIgnoreCase("STD SPECIAL MALE"))
					&& (!outcome.getData().getOutcome().getName().equalsIgnoreCase("STD CLINIC"))) {
				if ((outcome.getData().getOutcome().getName().equalsIgnoreCase("HOSPITAL EYE"))
						|| (outcome.getData().getOutcome().getName().equalsIgnoreCase("OPTICIAN_2"))) {
					eventData = new JSONObject();
					new MixpanelTracker(getContext(), eventData).trackEvent(AnalyticsEvent.EYE_CLINIC_SELECTED);
					startActivity(eyeClinicIntent);
				}
			} else {
				eventData = new JSONObject();
				new MixpanelTracker(getContext(), eventData).trackEvent(AnalyticsEvent.STD_SELECTED);
				startActivity(stdClinicIntent);
			}
		} else {
			eventData = new JSONObject();
			new MixpanelTracker(getContext(), eventData).trackEvent(AnalyticsEvent.HOSPITAL_SELECTED);
			startActivity(emergencyIntent);
		}
	}

	@OnClick
	void bookAConsultation(View view) {
		JSONObject eventData = new JSONObject();
		new MixpanelTracker(getContext(), eventData).trackEvent(AnalyticsEvent.SUGGESTED_CONSULT_SELECTED);
		// Consultation booking is handed to the listener; with no listener attached only the
		// tracking happens.
		requestConsultation();
	}

	@OnClick
	void askAQuestion(View view) {
		JSONObject eventData = new JSONObject();
		new MixpanelTracker(getContext(), eventData).trackEvent(AnalyticsEvent.CHECK_ASK_A_QUESTION_SELECTED);
		if (listener != null) {
			listener.onAskQuestion();
		}
	}
	
	/**
	 * Posts the body from buildRequestBody to the survey result path under the primary prefix. On
	 * success it tracks the view, resets a stored guest age to -1 so that a later check falls back
	 * to the patient's date of birth, and shows the outcome; errors go to onSurveyError.
	 */
	public void loadSurvey() {
		listener.showContent();
		surveyUrl = StringPrefixes.addPrimaryPrefix("/mobile/check/survey/result/");
		surveyRequest = new AuthJsonRequest(Request.Method.POST, surveyUrl, getActivity(), buildRequestBody(), new Response.Listener() {
			@Override
			public void onResponse(Object response) { handleResponse((JSONObject)response); }
			
			public void handleResponse(JSONObject response) {
				JSONObject eventData = new JSONObject();
				new MixpanelTracker(getContext(), eventData).trackEvent(AnalyticsEvent.OUTCOME_VIEWED);
				if (PreferenceStore.getInstance(getContext()).getGuestAge() != -1) {
					PreferenceStore.getInstance(getContext()).setGuestAge(-1);
				}
				showOutcome(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) { onSurveyError(volleyError); }
		});
		// A 15000 ms timeout, zero retries and a backoff multiplier of 1 mean a slow server yields
		// one error instead of a repeated POST.
		surveyRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0F));
		listener.getRequestQueue().add(surveyRequest);
	}
	
	private void requestConsultation() {
		if (listener != null) {
			listener.onBookConsultation();
		}
	}
	
	/**
	 * Produces bodyPartId, finalRequest true, selfRequest, age and answers. Each stored answer
	 * value becomes an entry with that id and sort 1; keys are dropped and the order follows the
	 * HashMap. For example, {3=11, 7=12} yields entries for ids 11 and 12.
	 */
	public JSONObject buildRequestBody() {
		JSONObject requestBody = new JSONObject();
		JSONArray answersArray = new JSONArray();
		answerIds.clear();
		Iterator entryIterator = answers.entrySet().iterator();
		while (entryIterator.hasNext()) {
			Map.Entry entry = (Map.Entry)entryIterator.next();
			answerIds.add(Integer.valueOf(((Integer)entry.getValue()).intValue()));
		}
		try {
			requestBody.put("bodyPartId", bodyPartId);
			requestBody.put("finalRequest", true);
			// selfRequest is the inverse of checkingSomeoneElse.
			boolean check = checkingSomeoneElse;
			check = !check;
			requestBody.put("selfRequest", check);
			// -1 means no guest age. Any other stored value is sent as it is, and the date of
			// birth is then not read.
			if (PreferenceStore.getInstance(getContext()).getGuestAge() != -1) {
				requestBody.put("age", PreferenceStore.getInstance(getContext()).getGuestAge());
			} else {
				String dob = PreferenceStore.getInstance(getContext()).getPatientDob();
				// Strict yyyy-MM-dd parsing. When it throws ParseException, age is left out and
				// the rest of the body is still sent.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
				format.setLenient(false);
				try {
					Date birthDate = format.parse(dob);
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(birthDate);
					// MONTH is zero based, matching what calculateAge compares against.
					requestBody.put("age", calculateAge(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			Iterator answerIterator = answerIds.iterator();
			while (answerIterator.hasNext()) {
				Integer answerId = (Integer)answerIterator.next();
				JSONObject answerJson = new JSONObject();
				answerJson.put("id", answerId);
				answerJson.put("sort", 1);
				answersArray.put(answerJson);
			}
			requestBody.put("answers", answersArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestBody;
	}
	
	public void showOutcome(JSONObject response) {
		listener.showMessage(getResources().getString(R.string.outcome_screen_text));
		listener.finishFlow();
		outcome = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(new JsonParser().parse(response.toString()).getAsJsonObject().toString(), CheckSurveyOutcome.class);
		Message message = new Message();
		message.setText(outcome.getData().getOutcome().getDescription());
		mDescriptionText.setVisibility(View.VISIBLE);
		mDoneButton.setVisibility(View.VISIBLE);
		mDescriptionText.setText(outcome.getData().getOutcome().getDescription());
		if (outcome.getData().getOutcome().getCE()) {
			mCEImageView.setVisibility(View.VISIBLE);
			mCEMarkText.setVisibility(View.VISIBLE);
		}
		if ((outcome.getData().getOutcome().isBookConsultation()) && (!checkingSomeoneElse)) {
			mConsultationButton.setVisibility(View.VISIBLE);
			JSONObject eventData = new JSONObject();
			new MixpanelTracker(getContext(), eventData).trackEvent(AnalyticsEvent.CONSULTATION_SUGGESTED);
		}
		if ((!outcome.getData().getOutcome().getName().equalsIgnoreCase("POLICE SPECIAL FEMALE"))
				&& (!outcome.getData().getOutcome().getName().equalsIgnoreCase("POLICE SPECIAL MALE"))
				&& (!outcome.getData().getOutcome().getName().equalsIgnoreCase("HOSPITAL ALL"))) {
			if (outcome.getData().getOutcome().getName().equalsIgnoreCase("PHARMACY ALL")) {
				JSONObject eventData = new JSONObject();
				new MixpanelTracker(getContext(), eventData).trackEvent(AnalyticsEvent.PHARMACY_SUGGESTED);
				showActionButton(R.string.find_pharmacies, pharmacyIntent);
			} else if ((!outcome.getData().getOutcome().getName().equalsIgnoreCase("STD SPECIAL FEMALE"))
					&& (!outcome.getData().getOutcome().getName().equalsIgnoreCase("STD SPECIAL MALE"))
					&& (!outcome.getData().getOutcome().getName().equalsIgnoreCase("STD CLINIC"))) {
				if ((!outcome.getData().getOutcome().getName().equalsIgnoreCase("HOSPITAL EYE"))
						&& (!outcome.getData().getOutcome().getName().equalsIgnoreCase("OPTICIAN_2"))) {
					if ((outcome.getData().getOutcome().getName().equalsIgnoreCase("REDIRECT ALL")) && (!checkingSomeoneElse)) {
						mConsultationButton.setVisibility(View.VISIBLE);
						mAskButton.setVisibility(View.VISIBLE);
						JSONObject eventData = new JSONObject();
						MixpanelTracker tracker = new MixpanelTracker(getContext(), eventData);
						tracker.trackEvent(AnalyticsEvent.CONSULTATION_SUGGESTED);
						tracker.trackEvent(AnalyticsEvent.CHECK_ASK_A_QUESTION_SUGGESTED);
					}
				} else {
					JSONObject eventData = new JSONObject();
					new MixpanelTracker(getContext(), eventData).trackEvent(AnalyticsEvent.EYE_CLINIC_SUGGESTED);
					showActionButton(R.string.find_eye_hospitals, eyeClinicIntent);
				}
			} else {
				JSONObject eventData = new JSONObject();
				new MixpanelTracker(getContext(), eventData).trackEvent(AnalyticsEvent.STD_SUGGESTED);
				showActionButton(R.string.find_std_clinics, stdClinicIntent);
			}
		} else {
			JSONObject eventData = new JSONObject();
			MixpanelTracker tracker = new MixpanelTracker(getContext(), eventData);
			tracker.trackEvent(AnalyticsEvent.CALL_EMERGENCY_SUGGESTED);
			tracker.trackEvent(AnalyticsEvent.HOSPITAL_SUGGESTED);
			showActionButton(R.string.find_emergencies, emergencyIntent);
			mCallEmergencyBtn.setVisibility(View.VISIBLE);
			mCallEmergencyBtn.setText(R.string.call_emergency);
		}
	}
	
	/**
	 * The message starts as the unknown-error text. With no response body, a NoConnectionError
	 * selects the no-connection text. With a body, the body is parsed as a CheckError, and a 404
	 * status selects the no-connection text too. Parse failures are swallowed and leave checkError
	 * null.
	 */
	public void onSurveyError(VolleyError error) {
		String errMessage;
		CheckError checkError = null;
		errMessage = getResources().getString(R.string.api_error_message_unknown);
		listener.finishFlow();
		if (error == null || error.networkResponse == null || error.networkResponse.data == null) {
			errMessage = (error instanceof NoConnectionError) ? getResources().getString(R.string.api_error_message_outcome_no_connection) : getResources().getString(R.string.api_error_message_unknown);
		} else {
			try {
				String str = new String(error.networkResponse.data, "utf-8");
				checkError = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(new JsonParser().parse(str).getAsJsonObject().toString(), CheckError.class);
				if (error.networkResponse.statusCode == 423) {
				} else if (error.networkResponse.statusCode == 404) {
					errMessage = getResources().getString(R.string.api_error_message_outcome_no_connection);
				}
			} catch (UnsupportedEncodingException ignored) {} catch (Exception ignored) {}
			Message message = new Message();
			if (checkError != null) {
				message.setText(((CheckErrorMessage) checkError.getErrors().get(0)).getMessage());
			}
			mDescriptionText.setVisibility(View.VISIBLE);
			mDoneButton.setVisibility(View.VISIBLE);
		}
		CommonUtils.showErrorFragment(getActivity(), getClass().getName(), errMessage, "Try Again", ErrorFragment.ABORT_ACTION_ARG);
	}
	
	/**
	 * Takes the year difference and subtracts one if this year's birthday hasn't arrived,
	 * comparing the zero-based month and then the day. For example, a difference of 30 with today
	 * on day 10 of the birth month and a birthday on day 20 gives 29.
	 */
	public int calculateAge(int year, int month, int day) {
		GregorianCalendar today = new GregorianCalendar();
		int currentYear = today.get(Calendar.YEAR);
		int currentMonth = today.get(Calendar.MONTH);
		int currentDay = today.get(Calendar.DAY_OF_MONTH);
		GregorianCalendar birthDate = new GregorianCalendar();
		birthDate.set(year, month, day);
		int age = currentYear - birthDate.get(Calendar.YEAR);
		if ((currentMonth < birthDate.get(Calendar.MONTH)) || ((currentMonth == birthDate.get(Calendar.MONTH)) && (currentDay < birthDate.get(Calendar.DAY_OF_MONTH)))) { age--; }
		// Members younger than 16 are warned but the age is still returned
		if (age < 16) {
			new AlertDialog.Builder(getContext()).setTitle("Error").setMessage("Check currently supports only members above age 16").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {}
			}).show();
		}
		return age;
	}
	
	@Override
	public void showMessage(String action) {
		// Matches the label that loadOutcome and onSurveyError pass to showErrorFragment; any
		// other action is ignored.
		if (action.equals("Try Again")) {
			loadSurvey();
		}
	}
	
	@Override
	public void showContent() { getActivity().getSupportFragmentManager().popBackStack(); }
	
	@Override
	public void finishFlow() {
		FragmentTransaction fragmentTransaction;
		try {
			JSONObject eventData = new JSONObject();
			addEventData(eventData);
			new MixpanelTracker(getContext(), eventData).trackEvent(AnalyticsEvent.CHECK_SURVEY_CLOSED);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Fragment fragment = new CheckRatingFragment();
		Bundle args = new Bundle();
		args.putString("OUTCOME_ID", this.outcome.getData().getOutcomeId());
		fragment.setArguments(args);
		fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null);
		fragmentTransaction.replace(R.id.activity_home_fragment_container, fragment);
		fragmentTransaction.commit();
	}
	
	@Override
	public void addEventData(JSONObject eventData) throws JSONException {
		eventData.put("ScreenId", "Outcome Screen");
		eventData.put("Reason", "Complete");
	}
	
	/**
	 * The button appears only when an installed app resolves the intent at this moment, so
	 * ExtraButtonClicked is reached only for a search that could start.
	 */
	private void showActionButton(@StringRes int textRes, Intent intent) {
		if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
			mExtraButton.setVisibility(View.VISIBLE);
			mExtraButton.setText(textRes);
		}
	}
}
