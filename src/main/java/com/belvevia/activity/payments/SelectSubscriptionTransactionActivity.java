/*
 * Runs the subscription purchase flow for a patient, optionally tied to an appointment passed in
 * the launching intent. onCreate loads the plans, and plansListener sorts them and shows the
 * selection fragment. Choosing a plan posts a subscription, first patching the payment card when a
 * promotion applies, and the result leads to order details or straight to completion. Paying
 * patches the subscription, then confirms the appointment is paid before showing the confirmation
 * fragment. Cancelling removes the appointment and then pending subscriptions, or only pending
 * subscriptions, and most request callbacks ignore results once the activity is finishing.
 */
package com.belvevia.activity.payments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.belvevia.api.request.base.Response.ErrorListener;
import com.belvevia.api.request.base.Response.Listener;
import com.android.volley.VolleyError;
import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.api.request.AppointmentGet;
import com.belvevia.api.request.PlansGet;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.RequestListenerErrorProcessed;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.Urls;
import com.belvevia.api.request.payments.PaymentAppointmentPost;
import com.belvevia.api.request.payments.PaymentSubscribtionPost;
import com.belvevia.api.request.payments.SubscribePatch;
import com.belvevia.controllers.payment.RedemptionSubmitter;
import com.belvevia.fragment.payments.OrderDetailsFragment;
import com.belvevia.fragment.payments.SubscriptionConfirmationFragment;
import com.belvevia.fragment.payments.SubscriptionSelectFragment;
import com.belvevia.model.Patient;
import com.belvevia.model.payments.Appointment;
import com.belvevia.model.payments.OrderDetail;
import com.belvevia.model.payments.Plan;
import com.belvevia.model.payments.Promotion;
import com.belvevia.model.payments.Redemption;
import com.belvevia.model.payments.Subscription;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.TimeUtils;
import com.belvevia.utils.network.ForceUpdateJsonObjectRequest;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

import static com.belvevia.analytics.AnalyticsEvent.*;

/**
 * Allow users to manage subscriptions. This includes selecting a subscription, and cancelling
 * appointments.
 */
public class SelectSubscriptionTransactionActivity extends PaymentMethodActivity implements
		OrderDetailsFragment.OnAddressClickListener, SubscriptionConfirmationFragment.SubscriptionPriceProvider, SubscriptionConfirmationFragment.OnPaymentConfirmationListener,
		SubscriptionSelectFragment.SubscriptionDataProvider, SubscriptionSelectFragment.OnSubscriptionSelectedListener {

	/**
	 * Plans from PlansGet, held sorted in descending natural order and served to the selection
	 * fragment through getPlans. The array is null until the response arrives.
	 */
	private Plan[] plans;

	/**
	 * Plan last picked in onSubscriptionSelected. subscribePatchListener reads it, so it must be
	 * set before the SubscribePatch request is sent.
	 */
	Plan selectedPlan;

	/**
	 * Subscription returned by the subscription post. It drives getPrice and the order details,
	 * and stays null until that request succeeds.
	 */
	private Subscription subscription;

	/**
	 * Promotion taken from a redemption result in onActivityResult and copied onto the patient.
	 */
	private Promotion promotion;

	/**
	 * Appointment from the APPOINTMENT_KEY extra, or null when the activity is started without
	 * one. Its presence changes cancellation, back handling, the payment check and which patient
	 * id requests use.
	 */
	private Appointment appointment;

	/**
	 * Not assigned in this class; it must be set before a cancellation redirects to the home
	 * screen.
	 */
	IntentFactory intentFactory;

	/**
	 * One submitter serves the whole activity, and each promo submission reports to
	 * promoCodeListener.
	 */
	private final RedemptionSubmitter promoCodeController = new RedemptionSubmitter();
	/**
	 * On success it clears the first-launch promo flag, stores the promotion name, tracks the
	 * entry and opens PromotionTransactionActivity. The stored name is null when the redemption
	 * carries no promotion. On error it only toasts a non-empty message.
	 */
	private final RedemptionSubmitter.RedemptionCallback promoCodeListener = new RedemptionSubmitter.RedemptionCallback() {

		@Override
		public void onRedemptionSuccess(@Nullable Redemption redemption) {
			setProgressBarVisible(false);
			PreferencesManager.getInstance().setFirstLaunchPromo(false);

			String promoCode = redemption != null && redemption.getPromotion() != null ? redemption.getPromotion().getName() : null;
			PreferencesManager.getInstance().setPromoCodeName(promoCode);

			JSONObject object = new JSONObject();
			try {
				if (promoCode != null) {
					object.put(PROP_CODE.getValue(), promoCode);
				}
				// The location property is always added, so the event is tracked even when there
				// is no code.
				object.put(PROMO_CODE_LOCATION.getValue(), PROMO_CODE_LOCATION_PAYMENTS.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Analytics.track(PROMO_CODE_ENTERED, object, null);
			PromotionTransactionActivity.start(SelectSubscriptionTransactionActivity.this,
					redemption);
		}

		@Override
		public void onRedemptionError(@Nullable String error) {
			setProgressBarVisible(false);
			if (!TextUtils.isEmpty(error)) {
				Toast.makeText(SelectSubscriptionTransactionActivity.this, error,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection runs before any request is started, so injected fields are ready when
		// callbacks fire.
		App.getAppComponent().inject(this);
		appointment = (Appointment) getIntent().getSerializableExtra("APPOINTMENT_KEY");
		findViewById(R.id.base_layout).setBackgroundColor(getResources().getColor(R.color.orange_bright));
		showProgressBar();
		// Plans are fetched for the logged-in patient's id, not the appointment's patient, and the
		// response goes to plansListener.
		new PlansGet(String.valueOf(patient.getId())).execute(this, plansListener);
	}

	/**
	 * Returns the numeric patient id for requests and prefers the appointment's patient. With
	 * patient id "12" and an appointment for "34", it returns 34. Integer.parseInt throws
	 * NumberFormatException if either id is not numeric.
	 */
	protected int getPatientIdInt() {
		int patientId = Integer.parseInt(patient.getId());
		if (appointment != null) {
			patientId = Integer.parseInt(appointment.getPatientId());
		}
		return patientId;
	}

	/**
	 * Show a dialog explaining that there was an offline error, with a retry button. Upon rety, the
	 * provided callback will run.
	 *
	 * @param retry Callback to run when the user clicks retry.
	 */
	private void showOfflineRetry(final Runnable retry) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.general_offline_error);
		builder.setPositiveButton(R.string.general_retry, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is dismissed before retrying, so a later failure can show a fresh
				// one.
				dialog.dismiss();
				retry.run();
			}
		});
		builder.create().show();
	}

	/**
	 * Runs onPaid only once any appointment is known to be paid. Without an appointment, onPaid
	 * runs at once. Otherwise the appointment is fetched; if it is unpaid, a payment is posted and
	 * onPaid runs only when that post succeeds. Any failure offers a retry that restarts the whole
	 * check from the fetch.
	 */
	private void checkAppointmentPaid(final Runnable onPaid) {
		final Runnable retry = new Runnable() {
			@Override
			public void run() {
				checkAppointmentPaid(onPaid);
			}
		};

		final RequestListenerErrorProcessed<Appointment> processed = new RequestListenerErrorProcessed<Appointment>() {
			@Override
			public void onRequestComplete(Response<Appointment> response, String error) {
				// Results are dropped once the activity is finishing, so no dialog or fragment is
				// started on a closing activity.
				if (isFinishing()) {
					return;
				}
				setProgressBarVisible(false);
				if (TextUtils.isEmpty(error)) {
					onPaid.run();
				} else {
					showOfflineRetry(retry);
				}
			}
		};

		if (appointment == null) {
			onPaid.run();
		} else {
			setProgressBarVisible(true);
			String appointmentID = String.valueOf(appointment.getId());
			final AppointmentGet request = new AppointmentGet(appointmentID);
			request.execute(this, new RequestListener<Appointment>() {
				@Override
				public void onRequestComplete(Response<Appointment> result) {
					if (isFinishing()) {
						return;
					}
					setProgressBarVisible(false);
					if (result.isSuccess()) {
						// This local shadows the field and holds the server's current view of the
						// appointment.
						Appointment appointment = result.getData();
						if (appointment.getIsPaid()) {
							// Do default behaviour.
							onPaid.run();
						} else {
							// Not paid yet: post a payment for the appointment.
							int paymentCardId = getPaymentCard().getId();

							// Defaults to the logged-in patient and the saved card; both are
							// overridden below from the fetched appointment.
							int patientId = Integer.parseInt(patient.getId());
							if (appointment != null) {
								// Free appointments are posted with -1 as the payment card id.
								if (appointment.getIsFree()) {
									paymentCardId = -1;
								}

								// Override with appointment's patient id.
								patientId = Integer.parseInt(appointment.getPatientId());
							}

							setProgressBarVisible(true);
							PaymentAppointmentPost paymentRequest = PaymentAppointmentPost.getPaymentAppointmentPost(
									paymentCardId,
									appointment.getId(),
									patientId);
							paymentRequest.execute(SelectSubscriptionTransactionActivity.this, processed);
						}
					} else {
						showOfflineRetry(retry);
					}
					// Runs after every outcome has been handled, and destroys the loader whose id
					// is this request's hash code.
					getSupportLoaderManager().destroyLoader(request.hashCode());
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK result with request code 4573 and a non-null REDEMPTION extra is acted
		// on. The promotion is then stored on the patient and the flow completes through
		// onDoneClicked.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 4573) {
				Redemption redemption = (Redemption) data
						.getSerializableExtra("REDEMPTION");
				if (redemption != null) {
					promotion = redemption.getPromotion();
					patient.setPromotion(promotion);
					onDoneClicked();
				}
			}
		}
	}

	@Override
	public int getColorTheme() {
		return R.color.orange_bright;
	}

	/**
	 * Null data counts as failure and shows a generic error toast. Otherwise the plans are sorted
	 * in reverse natural order, which requires Plan to be Comparable, and the selection fragment
	 * is shown. Without a patient, the activity just finishes.
	 */
	private final RequestListener<Plan[]> plansListener = new RequestListener<Plan[]>() {
		@Override
		public void onRequestComplete(Response<Plan[]> response) {
			SelectSubscriptionTransactionActivity.this.plans = response.getData();
			if (SelectSubscriptionTransactionActivity.this.plans == null) {
				Toast.makeText(SelectSubscriptionTransactionActivity.this, R.string.general_unknown_error, Toast.LENGTH_SHORT).show();
			} else {
				if (patient != null) {
					Arrays.sort(SelectSubscriptionTransactionActivity.this.plans, Collections.reverseOrder());
					Analytics.track(PAYMENT_OPENED);
					Analytics.increment(PROP_NUMBER_OF_PAYMENT_PLANS);

					startFragment(SubscriptionSelectFragment.newInstance(patient), false, SubscriptionSelectFragment.TAG);
				} else {
					finish();
				}
			}

		}
	};

	/**
	 * Takes one of two paths. If the patient holds a promotion or the appointment is promotional,
	 * the card is attached first with SubscribePatch, and subscribePatchListener then posts the
	 * plan. Otherwise the plan is posted directly, after tracking either a subscription or a
	 * pay-as-you-go event depending on whether the plan is the default one.
	 */
	@Override
	public void onSubscriptionSelected(Plan plan) {
		selectedPlan = plan;
		if (patient.getPromotion() != null || (appointment != null && appointment.getIsPromotion())) {
			JSONObject object = new JSONObject();
			try {
				object.put(PROP_CODE.getValue(), patient.getPromotion() != null ? patient.getPromotion().getName() : null);
				object.put("Date", PreferencesManager.getInstance().formatCurrentDate());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Bundle appsflyer = new Bundle();
			appsflyer.putString(PROP_CODE.getValue(), patient.getPromotion() != null ? patient.getPromotion().getName() : null);
			Analytics.track(PROMO_CODE_ENTERED, object, appsflyer);
			// The plan post happens later, in subscribePatchListener, using selectedPlan.
			new SubscribePatch().withEntry(new SubscribePatch.BodyParams(getPaymentCard().getId(), getPatientIdInt())).execute(this, subscribePatchListener);
		} else {
			if (!selectedPlan.getIsDefault()) {
				JSONObject object = new JSONObject();
				try {
					object.put("Date", PreferencesManager.getInstance().formatCurrentDate());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				final Bundle appsflyer = new Bundle();
				appsflyer.putString("Date", PreferencesManager.getInstance().formatCurrentDate());
				Analytics.track(SUBSCRIPTION, object, appsflyer);
				Analytics.setPeopleProperty(PROP_DATE_SUBSCRIPTION_SELECTED, TimeUtils.getUtcTimestamp());

			} else {
				JSONObject object = new JSONObject();
				try {
					object.put("Date", PreferencesManager.getInstance().formatCurrentDate());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Analytics.track(PAY_AS_YOU_GO, object, null);
				Analytics.setPeopleProperty(PAY_AS_YOU_GO_EVENT, "yes");
			}
			new PaymentSubscribtionPost().withEntry(new PaymentSubscribtionPost.PlanParams(plan.getId(), String.valueOf(getPatientIdInt()))).execute(this, subscriptionListener);
			setProgressBarVisible(true);
		}

	}

	/**
	 * On success the subscription is stored, turned into a one-line order summary and set on the
	 * patient. A free subscription then completes the flow at once, and any other shows
	 * OrderDetailsFragment. Errors are only toasted.
	 */
	private final RequestListenerErrorProcessed<Subscription> subscriptionListener = new RequestListenerErrorProcessed<Subscription>() {

		@Override
		public void onRequestComplete(Response<Subscription> response, String error) {
			if (isFinishing()) {
				return;
			}
			setProgressBarVisible(false);

			if (TextUtils.isEmpty(error)) {
				subscription = response.getData();
				updateOrderDetails(subscription);
				attachSubscription();
				if (subscription.isFree()) {
					onDoneClicked();
				} else {
					startFragment(new OrderDetailsFragment(), OrderDetailsFragment.TAG);
				}
			} else {
				Toast.makeText(
						SelectSubscriptionTransactionActivity.this,
						error,
						Toast.LENGTH_SHORT).show();
			}
		}

		private void attachSubscription() {
			patient.setSubscription(subscription);
		}
	};

	/**
	 * Replaces the inherited order details with a single line holding the plan title and
	 * subscription price. Both the subscription and its plan must be non-null.
	 */
	private void updateOrderDetails(Subscription subscription) {
		orderDetails = new LinkedList<>();
		OrderDetail subs = new OrderDetail(subscription.getPlan().getTitle(), subscription.getPrice());
		orderDetails.add(subs);
	}

	/**
	 * Submits the code for the patient from getPatientIdInt. promoCodeListener hides the progress
	 * bar on both outcomes.
	 */
	@Override
	public void onPromoCodeEntered(String promoCode) {
		setProgressBarVisible(true);
		int patientId = getPatientIdInt();
		promoCodeController.submitRedemption(this, promoCode, patientId, patient, promoCodeListener);
	}

	@Override
	public Plan[] getPlans() {
		return plans;
	}

	@Override
	public Boolean isCancelable() {
		return canCancel();
	}

	@Override
	public void cancelSubscription() {
		onCancelClicked();
	}

	@Override
	public Patient getPatient() {
		return patient;
	}

	/**
	 * Returns null until a subscription has been returned, so callers must handle a missing price.
	 */
	@Override
	@Nullable
	public Double getPrice() {
		return subscription != null ? subscription.getPrice() : null;
	}

	@Override
	public String getTotalPrice() {
		return null;
	}

	@Override
	public Boolean canCancel() {
		return true;
	}

	/**
	 * Back from the plan list with an appointment goes through the cancellation dialog instead of
	 * leaving. Back from order details finishes with result code 1001 and the launching intent.
	 * Anything else uses the default behaviour.
	 */
	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
		if (appointment != null && fragment != null
				&& fragment instanceof SubscriptionSelectFragment) {
			onCancelClicked();
		} else if (fragment != null && fragment instanceof OrderDetailsFragment) {
			setResult(1001, getIntent());
			finish();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Posts the patient id to cancel pending subscriptions, then finishes, first opening home on a
	 * fresh task when redirectHome is true. A 404 response is handled the same as success. Any
	 * other failure, or one without a network response, shows an error dialog and keeps the
	 * activity open. The request is queued only when the network is reported available.
	 */
	private void cancelPendingSubscription(boolean redirectHome) {
		setProgressBarVisible(true);
		// Method 1 is a POST request.
		ForceUpdateJsonObjectRequest request
				= new ForceUpdateJsonObjectRequest(
				Request.Method.POST,
				Urls.getRuby("/api/v1/subscription/cancel_pending_unless_active_promotion"),
				getApplicationContext(), buildPatientBody(this.patient.getId()),
				new Listener() {
					@Override
					public void onResponse(Object handlerResponse) {
						handleResponse((JSONObject) handlerResponse);
					}

					public void handleResponse(JSONObject response) {
						setProgressBarVisible(false);
						if (redirectHome) {
							Intent intent = intentFactory.createHomeIntent(SelectSubscriptionTransactionActivity.this);
							intent.putExtra("SHOULD_START_HOME_ACTIVITY", true);
							// NEW_TASK with CLEAR_TASK clears the existing task, so home becomes
							// its only activity and back cannot return into the payment flow.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
						}
						finish();
					}
				},
				new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error.networkResponse == null || error.networkResponse.statusCode != 404) {
							setProgressBarVisible(false);
							DialogUtils.getInstance().showConfirmDialog(SelectSubscriptionTransactionActivity.this,
									getString(R.string.payment_cancel_appointment_title),
									getString(R.string.payment_cancel_appointment_message_error), null, null,
									getString(android.R.string.ok));
						} else {
							setProgressBarVisible(false);
							if (redirectHome) {
								Intent intent = intentFactory.createHomeIntent(SelectSubscriptionTransactionActivity.this);
								intent.putExtra("SHOULD_START_HOME_ACTIVITY", true);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
										| Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
							}
							finish();
						}
					}
				});
		if (App.getInstance().isNetworkAvailable()) {
			request.setRetryPolicy(
					new DefaultRetryPolicy(18000, 0, 1.0F));
			App.getInstance().getRequestQueue().add(request);
		}

	}

	/**
	 * With an appointment, this asks for confirmation. On confirm it cancels the appointment, and
	 * that success then cancels pending subscriptions and redirects home. Without an appointment,
	 * it only cancels pending subscriptions and finishes.
	 */
	@Override
	public void onCancelClicked() {
		if (appointment != null) {
			DialogUtils.getInstance().showConfirmDialog(this,
					getString(R.string.payment_cancel_appointment_title),
					getString(R.string.payment_cancel_appointment_message),
					new DialogUtils.ConfirmCallback() {
						@Override
						public void onConfirm() {
							Analytics.track(PAYMENT_CANCELLED);
							Analytics.increment(PROP_NUMBER_OF_CONSULTATION_BOOKING_ABORTED);
							Analytics.setPeopleProperty(PROP_DATE_CONSULTATION_BOOKING_ABORTED, TimeUtils.getUtcTimestamp());
							setProgressBarVisible(true);
							cancelAppointment(1);
						}

						@Override
						public void onCancel() {
							//Nothing here
						}
					}, getString(R.string.payment_cancel_donot_cancel_button),
					getString(R.string.payment_cancel_appointment_action_cancel_appointment)
			);
		} else {
			cancelPendingSubscription(false);
		}
	}

	/**
	 * @return The URL for canceling the appointment.
	 */
	protected String getCancelUrl() {
		// appointment must be non-null here; its id is substituted into the path template.
		return String.format(Urls.getRuby("/api/v1/appointments/%s/cancel"), appointment.getId().toString());
	}

	private RequestQueue requestQueue;

	/**
	 * Posts the cancellation with the given reason id. Only on success does it go on to cancel
	 * pending subscriptions; a failure shows an error dialog and stops there.
	 */
	private void cancelAppointment(int reason) {
		requestQueue = App.getInstance().getRequestQueue();
		// Method 1 is a POST request.
		ForceUpdateJsonObjectRequest request = new ForceUpdateJsonObjectRequest(Request.Method.POST, getCancelUrl(), getApplicationContext(), buildCancelBody(reason), new Listener() {

			@Override
			public void onResponse(Object handlerResponse) {
				handleResponse((JSONObject) handlerResponse);
			}

			public void handleResponse(JSONObject response) {
				setProgressBarVisible(false);
				cancelPendingSubscription(true);
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				setProgressBarVisible(false);
				DialogUtils.getInstance().showConfirmDialog(SelectSubscriptionTransactionActivity.this, getString(R.string.payment_cancel_appointment_title), getString(R.string.payment_cancel_appointment_message_error), null,
						null, getString(R.string.general_ok));
			}
		});
		requestQueue.add(request);
	}

	/**
	 * For reason 1, the body is {"cancel_reason_id":1}.
	 */
	private JSONObject buildCancelBody(int reason) {
		JSONObject body = new JSONObject();
		try {
			body.put("cancel_reason_id", reason);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}

	/**
	 * Sends patient_id as the string it is given, without parsing it to a number.
	 */
	private JSONObject buildPatientBody(String patientId) {
		JSONObject body = new JSONObject();
		try {
			body.put("patient_id", patientId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}

	/**
	 * Guarded by the network check and the inherited loading flag. loading is set before
	 * SubscribePatch is sent and cleared in subscriptionCreatedListener, so repeated taps while
	 * the request is in flight do nothing. Taps while offline only show a toast.
	 */
	@Override
	public void onPayClicked() {
		if (App.getInstance().isNetworkAvailable()) {
			if (!loading) {
				setProgressBarVisible(true);
				loading = true;
				new SubscribePatch().withEntry(new SubscribePatch.BodyParams(getPaymentCard().getId(), getPatientIdInt())).execute(this, subscriptionCreatedListener);
			}
		} else {
			Toast.makeText(SelectSubscriptionTransactionActivity.this, R.string.general_offline_error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Completion analytics and the AppsFlyer event are sent whether or not the request failed.
	 * Only success posts message 2 to a new SubscriptionHandler, which checks payment and then
	 * shows the confirmation.
	 */
	private final RequestListenerErrorProcessed<Subscription> subscriptionCreatedListener = new RequestListenerErrorProcessed<Subscription>() {

		@Override
		public void onRequestComplete(Response<Subscription> response, String error) {
			if (isFinishing()) {
				return;
			}
			loading = false;

			onSubscriptionCompleted(response);
			com.appsflyer.AppsFlyerLib.trackEvent(SelectSubscriptionTransactionActivity.this, "Subscription created", null);
			setProgressBarVisible(false);

			if (TextUtils.isEmpty(error)) {
				new SubscriptionHandler().sendEmptyMessage(2);
			} else {
				Toast.makeText(SelectSubscriptionTransactionActivity.this, error, Toast.LENGTH_SHORT).show();
			}

		}
	};

	/**
	 * Returns the patient in the launching intent under PATIENT_ID_EXTRA with RESULT_OK. Both free
	 * subscriptions and redemption results end here.
	 */
	@Override
	public void onDoneClicked() {
		Intent result = getIntent();
		result.putExtra("PATIENT_ID_EXTRA", patient);
		setResult(Activity.RESULT_OK, result);
		finish();
	}

	@Override
	public List<OrderDetail> getOrderDetails() {
		return orderDetails;
	}

	@Override
	public String getSubTitle() {
		return getString(R.string.payment_order_cancellation_message);
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	/**
	 * Start this activity for result. You will receive {@link Activity#RESULT_OK} when the flow
	 * is done.
	 *
	 * @param activity The {@link Activity} to send the result to.
	 * @param appointment The {@link Appointment} you want to show.
	 * @param patient The {@link Patient} the subscription is for.
	 * @param requestCode The code to respond to any status code handling.
	 */
	public static void start(Activity activity, Appointment appointment, Patient patient,
			int requestCode) {
		Intent intent = new Intent(activity, SelectSubscriptionTransactionActivity.class);
		// Extras are added only when non-null, so onCreate reads a null appointment when none was
		// given.
		if (appointment != null) {
			intent.putExtra("APPOINTMENT_KEY", appointment);
		}
		if (patient != null) {
			intent.putExtra("PATIENT_ID_EXTRA", patient);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Handles message 2 by running checkAppointmentPaid and showing the confirmation fragment once
	 * payment is settled. Other message codes are ignored, and nothing happens once the activity
	 * is finishing.
	 */
	public class SubscriptionHandler extends Handler {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 2:
					if (!isFinishing()) {
						checkAppointmentPaid(new Runnable() {
							@Override
							public void run() {
								startFragment(new SubscriptionConfirmationFragment(), SubscriptionConfirmationFragment.TAG);
							}
						});
					}
					break;
			}
		}
	}

	/**
	 * Records completion analytics. The pay-as-you-go property is set only when the returned plan
	 * is the default plan, and null data or a null plan skips that check.
	 */
	public void onSubscriptionCompleted(Response<Subscription> response) {
		Analytics.track(AnalyticsEvent.SUBSCRIPTION_COMPLETED);
		Analytics.increment(PROP_NUMBER_OF_SUBSCRIPTION_COMPLETED);
		Analytics.setPeopleProperty(PROP_SUBSCRIPTION_STATE,
				AnalyticsEvent.PROP_SUBSCRIPTION_STATE_SUBSCRIBED.getValue());
		Analytics.setPeopleProperty(PROP_DATE_OF_COMPLETED_SUBSCRIPTION, TimeUtils.getUtcTimestamp());
		if (response.getData() != null && response.getData().getPlan() != null) {
			if (response.getData().getPlan().getIsDefault()) {
				Analytics.setPeopleProperty(AnalyticsEvent.SUBSCRIPTION_PAYG, "yes");
			}
		}

	}

	@Override
	public void onPaymentAction() {
		//nothing
	}

	/**
	 * Second step of the promotion path. Once the card patch succeeds, selectedPlan is posted for
	 * the patient and the result goes to subscriptionListener. An error is toasted and the flow
	 * stops.
	 */
	private final RequestListenerErrorProcessed<Subscription> subscribePatchListener = new RequestListenerErrorProcessed<Subscription>() {

		@Override
		public void onRequestComplete(Response<Subscription> response, String error) {
			if (isFinishing()) {
				return;
			}
			loading = false;
			setProgressBarVisible(false);

			if (TextUtils.isEmpty(error)) {
				new PaymentSubscribtionPost().withEntry(new PaymentSubscribtionPost.PlanParams(selectedPlan.getId(), String.valueOf(getPatientIdInt()))).execute(SelectSubscriptionTransactionActivity.this, subscriptionListener);
				setProgressBarVisible(true);
			} else {
				Toast.makeText(SelectSubscriptionTransactionActivity.this, error, Toast.LENGTH_SHORT).show();
			}

		}
	};

	@Override
	public void onAddressClicked() {

	}
}
