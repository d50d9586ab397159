package com.lanrenix.babylon;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.belvevia.api.request.base.Response.ErrorListener;
import com.belvevia.api.request.base.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belvevia.activity.AudioPlaybackDialogActivity;
import com.belvevia.activity.BaseActivity;
import com.belvevia.activity.FirstConsultMembershipCodeActivity;
import com.belvevia.activity.ForceUpdateAppActivity;
import com.belvevia.activity.GPdeatailsActivity;
import com.belvevia.activity.PasswordConfirmActivity;
import com.belvevia.activity.PhoneNumberDialogActivity;
import com.belvevia.activity.appointment.AppointmentBookingConfirmationActivity;
import com.belvevia.activity.appointment.GpDetailsMapActivity;
import com.belvevia.activity.family.FamilyAccountsActivity;
import com.belvevia.activity.payments.AppointmentTransactionActivity;
import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.api.request.AppLogPost;
import com.belvevia.api.request.AppointmentGet;
import com.belvevia.api.request.AppointmentPatch;
import com.belvevia.api.request.base.AbsRequest;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.RequestListenerErrorProcessed;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.Urls;
import com.belvevia.enums.ScreenType;
import com.belvevia.fragment.CancelAppointmentFragment;
import com.belvevia.fragment.TopBarFragment;
import com.belvevia.fragment.shop.AddressConfirmationFragment;
import com.belvevia.fragment.shop.AddressSearchFragment;
import com.belvevia.fragment.shop.SavedAddressListFragment;
import com.belvevia.fragment.shop.SelectDeliveryTypeFragment;
import com.belvevia.model.AppLog;
import com.belvevia.model.AudioRecordingInfo;
import com.belvevia.model.Patient;
import com.belvevia.model.Region;
import com.belvevia.model.SecurePatient;
import com.belvevia.model.VideoSession;
import com.belvevia.model.appointment.BookingOptions;
import com.belvevia.model.appointment.ModalTexts;
import com.belvevia.model.appointment.NewAppointment;
import com.belvevia.model.kit.Address;
import com.belvevia.model.payments.Appointment;
import com.belvevia.model.payments.OrderDetail;
import com.belvevia.patientapi.PatientApiClient;
import com.belvevia.patientapi.PatientCallback;
import com.belvevia.utils.BackbonePlug;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.CommonUtils;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.GsonFactory;
import com.belvevia.utils.HomePage;
import com.belvevia.utils.JsExecutionQueue;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.ViewUtils;
import com.belvevia.utils.network.AuthJsonArrayRequest;
import com.belvevia.utils.network.ClinicalForceUpdateJsonRequest;
import com.belvevia.utils.network.ForceUpdateJsonObjectRequest;
import com.belvevia.v1.onboarding.TermsPopupActivity;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;
import com.belvevia.view.TypefaceTextView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

/**
 * Implements the address fragments' callbacks so the prescription delivery flow can hand each
 * chosen address back to this activity. It also implements the Play services connection and
 * location callbacks, so location updates start as soon as mGoogleApiClient connects.
 */
public class HomePageBackboneActivity extends BaseActivity
        implements DialogInterface.OnDismissListener,
        AddressSearchFragment.AddressSelectionListener, AddressConfirmationFragment.AddressConfirmListener, AddressConfirmationFragment.AddressProvider,
        SavedAddressListFragment.SavedAddressListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Compared case-insensitively with the PAGE_NAME extra. A match selects the clinical login
     * path in refreshWebView, and it makes both the expiry alarm receiver and ClinicalTimeoutTask
     * send the user to password confirmation.
     */
    public static final String PAGE_CLINICAL = "CLINICAL";
    /**
     * Extra key holding the account as JSON; the clinical path of refreshWebView parses it into a
     * Patient and also forwards the raw string to the page.
     */
    public static final String ACCOUNT_EXTRA_KEY = "ACCOUNT";
    /**
     * Sent as cancel_reason_id when the user cancels from the confirm dialog, as opposed to the
     * reasons fragment.
     */
    public static final int CANCEL_APPOINTMENT_REASON_ID = 1;
    private static final String TAG = HomePageBackboneActivity.class.getSimpleName();
    /**
     * Request codes must stay distinct because onActivityResult dispatches on all of them in one
     * switch. REQUEST_CODE_IMAGE_PICKER shares the value 1 with CANCEL_APPOINTMENT_REASON_ID,
     * which is a body value, not a request code, so the two cannot clash.
     */
    private static final int APPOINTMENT_CONFIRM_REQUEST_CODE = 204;
    private static final int PHONE_NUMBER_REQUEST_CODE = 104;
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    /**
     * Passed as the first argument of the page's Android.get call in fetchHostFromWeb, so the
     * reply can be told apart by this code.
     */
    private static final int CODE_HOST_FROM_WEB = 202;
    private static final int REQUEST_CODE_IMAGE_PICKER = 1;
    private static final int REQUEST_CODE_VIDEO_SESSION = 2;
    private static final int FAMILY_ACCOUNTS_REQUEST_CODE = 106;
    private static final int LOGIN_REQUEST_CODE = 100;

    private static final String APPTAG = "Babylon";
    private static final int MEMBERSHIP_REQUEST_CODE = 203;
    /**
     * Address chosen in the delivery flow. Each address callback overwrites it, and
     * AddressConfirmationFragment reads it back through getAddressSelected.
     */
    protected Address address_selected;
    AlarmManager alarmManager;
    /**
     * Broadcast that the alarm fires when the clinical token expires. setup registers
     * passwordReceiver for the same action, and onDestroy cancels this same PendingIntent.
     */
    PendingIntent alarmPendingIntent;
    /**
     * Created on the clinical login path and cancelled in onDestroy if present.
     */
    ClinicalTimeoutTask clinicalTimer;
    BroadcastReceiver passwordReceiver;
    IntentFactory intentCreator;
    EnvironmentConfig environmentConfig;
    private TypefaceTextView mTitleView;
    private String mTitle;
    private WebView mWebView;
    /**
     * Every script for the page goes through this queue, never straight to the WebView. onPause
     * pauses the queue; onResume and the family-accounts result flush it.
     */
    private JsExecutionQueue mWebViewJSManager;
    private Bundle mBundle;
    private AuthJsonArrayRequest mJsonArrReq;
    private RequestQueue mQueue;
    /**
     * Last booking data fetched from the server; bookingScreenHasLoaded serializes it back to the
     * page.
     */
    private NewAppointment mNewAppointment;
    private List<BookingOptions> mListOfBookingOptions;
    private Patient mPatient;
    /**
     * Appointment shared by the cancel, confirm and pay bridge calls.
     * startAppointmentPaymentProcess reads its price, so one of those calls must set it first.
     */
    private Appointment appointment;
    /**
     * Milliseconds that onPageFinished waits before it pushes login data and routes to the PAGE2
     * screen.
     */
    private int TIME_OUT = 500;
    private RelativeLayout mTopBarLayout;
    /**
     * Set once refreshWebView has run its login branch. Later calls return at once, so the login
     * scripts are sent at most once per activity instance.
     */
    private boolean mIsLogin = false;
    /**
     * Limits PAGE2 routing and the booking fetch to the first page finish. The family-accounts
     * result sets it again when it rebuilds the appointments page.
     */
    private boolean mDoOnce = true;
    private GoogleApiClient mGoogleApiClient;
    private TextView mAddButton;
    /**
     * While true, startIntent parks the intent in pendingIntent and pendingRequestCode instead of
     * starting it. loadWebview sets it every time it runs.
     */
    private boolean waitingForPlayServices = true;
    private Intent pendingIntent;
    private Integer pendingRequestCode = null;
    private String mPatientId;
    private boolean mShowTopBar = false;
    /**
     * Asset URL of the new-appointment screen. onBackPressed leaves the activity from this page,
     * and the family-accounts result rebuilds the WebView when this exact URL is showing.
     */
    private String APPOINTMENTS_URL = "file:///android_asset/dist/index.html#appointments/new";
    private boolean isFamilyAccountClicked = false;
    /**
     * Set by prescriptionReceived and passed to SelectDeliveryTypeFragment through
     * Integer.toString. That unboxes the value, so it must be non-null before an address is
     * confirmed or picked.
     */
    private Integer mSubscriptionId;

    /**
     * Records the appointment id of the video session in progress; the video-session result clears
     * it.
     */
    private VideoSession startedVideoSession;


    public static final int CREATE_ACCOUNT_REQUEST_CODE = 101;
    /**
     * On success, restarts the home screen as the root of a fresh task: NEW_TASK with CLEAR_TASK
     * drops every other activity in it. It then finishes this activity. On failure it shows an
     * error dialog with a single OK button. Nothing happens if the activity is already finishing.
     */
    private final RequestListenerErrorProcessed<Appointment> onAppointmentCancelRequestListener = new RequestListenerErrorProcessed<Appointment>() {
        @Override
        public void onRequestComplete(Response<Appointment> response, String errorMessage) {
            if (!isFinishing()) {
                if (response.isSuccess()) {
                    Intent intent = intentCreator.createHomeIntent(HomePageBackboneActivity.this);
                    intent.putExtra("SHOULD_START_HOME_ACTIVITY", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    DialogUtils.getInstance().showConfirmDialog(HomePageBackboneActivity.this, getString(R.string.payment_cancel_appointment_title), getString(R.string.payment_cancel_appointment_message_error), null, null, getString(R.string.general_ok));
                }
            }
        }
    };
    /**
     * Confirm marks GP consent on the shared appointment and patches only the gp_consent field;
     * payment follows once the patch answers. Cancel goes straight to payment, so both choices end
     * on the payment screen.
     */
    private DialogUtils.ConfirmCallback gpConsentConfirmationListener = new DialogUtils.ConfirmCallback() {
        @Override
        public void onConfirm() {
            appointment.setGpConsent(true);
            new AppointmentPatch()
                    .withEntry(appointment, new String[]{"gp_consent"})
                    .execute(HomePageBackboneActivity.this, appointmentPatchRequestListener);
        }

        @Override
        public void onCancel() {
            startAppointmentPaymentProcess();
        }
    };
    /**
     * Shows the server's user-facing error if the patch failed, then continues to payment either
     * way. A consent error therefore always leaves the user on the payment screen.
     */
    private RequestListener<Appointment> appointmentPatchRequestListener = new RequestListenerErrorProcessed<Appointment>() {

        @Override
        public void onRequestComplete(Response<com.belvevia.model.payments.Appointment> response, String errorMessage) {
            if (!response.isSuccess()) {
                DialogUtils.getInstance().showMessage(HomePageBackboneActivity.this, response.getUserResponseError());
            }
            startAppointmentPaymentProcess();
        }
    };
    /**
     * Builds the order from the fetched appointment's price and opens the payment screen. Unlike
     * startAppointmentPaymentProcess, it does not store the appointment or finish this activity.
     */
    private final RequestListenerErrorProcessed<Appointment> onAppointmentRequestListener = new RequestListenerErrorProcessed<Appointment>() {
        @Override
        public void onRequestComplete(Response<Appointment> response, String errorMessage) {
            if (!isFinishing()) {
                if (response.isSuccess()) {
                    Appointment data = response.getData();

                    OrderDetail orderDetail = new OrderDetail(getString(R.string.consultation_appointment_title),
                            data.getPrice().floatValue());

                    AppointmentTransactionActivity.start(HomePageBackboneActivity.this, orderDetail, data);

                } else {
                    Toast.makeText(HomePageBackboneActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }

            }
        }
    };
    /**
     * Used by confirmAppointment(Integer). It stores the fetched appointment in the shared field
     * first, because startAppointmentPaymentProcess reads the price from that field.
     */
    private final RequestListenerErrorProcessed<Appointment> onAppointmentSpecialistRequestListener = new RequestListenerErrorProcessed<Appointment>() {
        @Override
        public void onRequestComplete(Response<Appointment> response, String errorMessage) {
            if (!isFinishing()) {
                if (response.isSuccess()) {
                    appointment = response.getData();

                    startAppointmentPaymentProcess();

                } else {
                    Toast.makeText(HomePageBackboneActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Injection runs before super.onCreate. initWebView reads environmentConfig and the
        // listeners read intentCreator, and neither field is assigned anywhere else in this class.
        App.getComponent().inject(this);


        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_home_page_backbone);
        // The system action bar stays hidden; the optional top bar in the layout takes its place
        // when the TOPBAR extra is present.
        getActionBar().hide();
        loadWebview();
    }

    /**
     * Reads the launch extras and builds the page; the family-accounts result also runs it again.
     * The intent must carry extras, because mBundle is dereferenced without a null check.
     */
    private void loadWebview() {
        setup();
        mBundle = getIntent().getExtras();

        // A TOPBAR extra shows the native top bar with that text as its title. It also makes back
        // presses leave the activity instead of walking the WebView history.
        if (mBundle.getString("TOPBAR") != null) {
            mShowTopBar = true;
            mTitle = mBundle.getString("TOPBAR");
        }
        String patientStringified = mBundle.getString("PATIENT");
        // If the PATIENT extra is missing, Gson returns null for the null string. refreshWebView
        // then falls back to the patient cached in App.
        mPatient = new Gson().fromJson(patientStringified, Patient.class);


        // The client is only built here. It connects in getPosition, after a location permission
        // grant and after the family-accounts result, and onStop disconnects it.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                                            .addApi(ActivityRecognition.API)
                                            .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                                            .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                                            .build();

        initWebView();
        waitingForPlayServices = true;


    }

    /**
     * Fetches booking data for the logged-in account by its WSSE id, stores it and sends it to the
     * page. If the server asks for the registration-code modal, it opens the membership screen;
     * that screen's result leads to a refetch for the current patient. Failures are only logged.
     */
    private void getNewAppointmentDetailsFromApi() {
        String url = String.format(Urls.getRuby("/api/v2/patients/%s/appointments/new"), AccountHelper.getWsseId(App.getInstance()));
        mQueue = App.getInstance().getRequestQueue();
        ForceUpdateJsonObjectRequest jsonReq = new ForceUpdateJsonObjectRequest(Request.Method.GET, url, null,
                new Listener() {

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((JSONObject) response);
                    }

                    public void handleResponse(JSONObject response) {
                        // Only @Expose fields are read. The page receives this parsed object
                        // re-serialized by bookingScreenHasLoaded, not the raw response text.
                        Gson gsonParser = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        String jsonStr = response.toString();
                        mNewAppointment = gsonParser.fromJson(jsonStr, NewAppointment.class);
                        mListOfBookingOptions = mNewAppointment.getBookingOptions();
                        bookingScreenHasLoaded();

                        if (mNewAppointment.getShowRegistrationCodeModal()) {

                            ModalTexts mModalTexts = mNewAppointment.getModalTexts();

                            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                                                                .create();
                            String mModalTextsAsString = gson.toJson(mModalTexts);


                            // The modal texts travel to the membership screen as JSON in the
                            // MEMBERSHIP_LABELS extra; its result arrives under
                            // MEMBERSHIP_REQUEST_CODE.
                            Intent i = new Intent(getApplicationContext(), FirstConsultMembershipCodeActivity.class);
                            i.putExtra("MEMBERSHIP_LABELS", mModalTextsAsString);
                            startActivityForResult(i, MEMBERSHIP_REQUEST_CODE);

                        }


                    }

                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("BookingOptions", error.toString());
            }
        }

        );

        mQueue.add(jsonReq);
    }

    /**
     * Registers a receiver for the alarm broadcast and prepares the PendingIntent and AlarmManager
     * that the clinical login path arms. onDestroy cancels the alarm and unregisters the receiver.
     */
    private void setup() {

        passwordReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver acts only on clinical pages. There it opens password confirmation
                // for the current patient id and finishes this activity.
                if (!TextUtils.isEmpty(mBundle.getString("PAGE_NAME")) && mBundle.getString("PAGE_NAME").compareToIgnoreCase(HomePageBackboneActivity.PAGE_CLINICAL) == 0) {

                    Intent i = new Intent(HomePageBackboneActivity.this, PasswordConfirmActivity.class);
                    i.putExtra("PWD_CONFIRM", true);
                    i.putExtra("SELCTED_USER_ID", mPatientId);
                    startActivity(i);
                    finish();
                }

            }
        };

        registerReceiver(passwordReceiver, new IntentFilter("com.example.wakeywakey"));
        Intent myIntent = new Intent("com.example.wakeywakey");
        // The PendingIntent is identified by its action, with request code 0 and no flags. An
        // equal intent yields the same PendingIntent, so the set in refreshWebView and the cancel
        // in onDestroy refer to the same alarm.
        alarmPendingIntent = PendingIntent.getBroadcast(this, 0, myIntent, 0);
        // Get the AlarmManager Service
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    }

    public void navigateBackToNative() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs any scripts queued while the activity was paused.
        mWebViewJSManager.flush();

        // The family-accounts flag is only cleared here. Rebuilding the page after that screen
        // happens in onActivityResult instead.
        if (isFamilyAccountClicked) {
            isFamilyAccountClicked = false;
        }
        // Asks the page to reload its notification count every time the activity comes back to the
        // front.
        refreshNotificationsCount();


        //Prompt user to accept new T&Cs if needed
        if (PreferencesManager.getInstance().shouldShowTermsPopup()) {
            // The flag is cleared before the popup starts, so the terms screen is shown once even
            // if the activity resumes again.
            PreferencesManager.getInstance().setShouldShowTermsPopup(false);
            Intent termsIntent = new Intent(this, TermsPopupActivity.class);
            startActivity(termsIntent);
        }

    }


    @Override
    protected void onStop() {
        // Disconnecting ends location updates. Cancelling the address request stops Volley from
        // delivering its response, so no fragment is started after the activity has stopped.
        mGoogleApiClient.disconnect();

        if (mJsonArrReq != null) {
            mJsonArrReq.cancel();
        }
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The WebView's history is stored in the activity state and restored in
        // onRestoreInstanceState, so back navigation survives recreation.
        mWebView.saveState(outState);

    }

    @Override
    public void onBackPressed() {


        // A CancelAppointmentFragment shown over the content is popped by the default back
        // handling. The action bar is hidden again first.
        final TopBarFragment topBarFragment = (TopBarFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (topBarFragment != null && topBarFragment instanceof CancelAppointmentFragment) {
            if (getActionBar().isShowing()) {
                getActionBar().hide();
            }
            super.onBackPressed();
            return;
        }


        // With no URL loaded yet, back leaves the activity.
        if (mWebView.getUrl()!=null) {
            if (mShowTopBar) {
                super.onBackPressed();
            } else if (mWebView != null && mWebView.getUrl() != null && mWebView.getUrl().contains("personal-details")) {
                mWebViewJSManager.runScript("Babylon.Vent.trigger('saved')");
            } else if (mWebView != null && mWebView.canGoBack() &&
                    !mWebView.getUrl().contains("file:///android_asset/dist/index.html#my-records")) {

                // Because APPOINTMENTS_URL already contains the appointments prefix, this goes
                // back in history unless the URL contains APPOINTMENTS_URL and not the
                // prescription fragment. For example, #appointments/new passes both contains
                // checks, so the activity is left. #appointments/12 lacks APPOINTMENTS_URL, so the
                // WebView goes back.
                if (!mWebView.getUrl().contains(APPOINTMENTS_URL) || !mWebView.getUrl()
                                                                              .contains(
                                                                                      "file:///android_asset/dist/index.html#appointments") ||
                        mWebView.getUrl().contains("file:///android_asset/dist/index.html#prescription")) {
                    mWebView.goBack();
                } else {
                    super.onBackPressed();
                }


            } else {
                super.onBackPressed();
            }
        } else{
            super.onBackPressed();
        }




    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mWebView.restoreState(savedInstanceState);
    }

    private void refreshNotificationsCount() {
        // Also run from onDismiss, so closing a native alert refreshes the count as well.
        mWebViewJSManager.runScript("Babylon.Vent.trigger('home:refresh_notifications')");
    }

    /**
     * Binds the top bar on every call. Only while mWebView is null does it configure the WebView,
     * register its JavaScript interfaces and install the clients. The script queue and config
     * scripts are rebuilt on every call.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        mTopBarLayout = (RelativeLayout) findViewById(R.id.top_layout);
        mTitleView = (TypefaceTextView) findViewById(R.id.fragment_home_page_backbone_title);
        ImageButton backImgBtn = (ImageButton) findViewById(R.id.fragment_home_page_backbone_close_img);
        mAddButton = (TextView) mTopBarLayout.findViewById(R.id.fragment_home_page_backbone_add_button);
        backImgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        });

        if (mShowTopBar) {
            mTopBarLayout.setVisibility(View.VISIBLE);

            mTitleView.setText(mTitle);
        } else {
            mTopBarLayout.setVisibility(View.GONE);

        }

        if (mWebView == null) {
            mWebView = (WebView) findViewById(R.id.fragment_home_page_backbone_webview);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // The page reaches native code through the JavaScript names DeviceInterface and
            // Android, and through the native_call URL scheme handled below.
            mWebView.addJavascriptInterface(new BackbonePlug(getApplicationContext()), "DeviceInterface");
            mWebView.setLayerType(WebView.LAYER_TYPE_NONE, null);
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // This setting exists only from API 16, hence the version check.
                mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            }

            // Web databases are kept in the app's private databases directory.
            String databasePath = mWebView.getContext().getDir("databases", Context.MODE_PRIVATE).getPath();
            mWebView.getSettings().setDatabasePath(databasePath);

            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.addJavascriptInterface(new AndroidJsBridge(), "Android");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);


            }

            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Config is reapplied on every page finish, not only the first, so every page
                    // loaded in this WebView gets it.
                    fetchHostFromWeb();

                    // The Handler is created on the main thread, so the delayed block runs there
                    // TIME_OUT milliseconds after the page finishes.
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Passing null makes refreshWebView take the patient from the extras
                            // or the cache. After the first success it does nothing.
                            refreshWebView(null);

                            if (mDoOnce) {

                                if (mBundle.containsKey("PAGE2")) {
                                    HomePage homePage = (HomePage) mBundle.getSerializable("PAGE2");

                                    if (homePage.isJsScreen()) {

                                        // Here the JS path is a format string whose %d receives
                                        // URL_FORMAT_NEEDED parsed as an int. For example, a path
                                        // containing (%d) with the extra "42" runs with (42). A
                                        // non-numeric extra makes parseInt throw.
                                        if (mBundle.containsKey("URL_FORMAT_NEEDED")) {
                                            String path = String.format(homePage.getPath(), Integer.parseInt(mBundle.getString("URL_FORMAT_NEEDED")));
                                            mWebViewJSManager.runScript(new String(path));

                                        } else {
                                            mWebViewJSManager.runScript(homePage.getPath());
                                        }

                                    } else {

                                        // A non-JS PAGE2 is loaded as a URL, which fires
                                        // onPageFinished again. mDoOnce is cleared below before
                                        // that load completes, so the second finish skips this
                                        // routing.
                                        mWebView.loadUrl(homePage.getPath());


                                    }
                                }

                                mDoOnce = false;

                                HomePage page = (HomePage) mBundle.getSerializable("PAGE2");

                                if (page != null) {
                                    // The booking data is fetched only when the PAGE2 screen is
                                    // one of the two appointment-booking pages.
                                    if ((page.getPath() == HomePage.BOOK_APPOINTMENT.getPath() || page.getPath() == HomePage.BLOOD_ANALYSIS_BOOK_APPOINTMENT.getPath())) {
                                        getNewAppointmentDetailsFromApi();
                                    }
                                }


                            }


                        }

                    }, TIME_OUT);

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true tells the WebView this code handled the URL and it must not
                    // navigate. False lets the WebView load the URL itself.
                    boolean handleStatus = false;



                    if (url.contains("babylon://native_call")) {
                        // Native calls are honoured only while a bundled asset page is showing;
                        // from any other page the URL is consumed and ignored.
                        if (!isAppAssetPage(view)) {
                            return true;
                        }
                        // The payload after the first '?' is URL-encoded JSON. For example,
                        // ?%7B%22nativeAlert%22%3A%22Hi%22%7D decodes to {"nativeAlert":"Hi"},
                        // which becomes nativeCall("nativeAlert", "Hi").
                        String decodedUrl = decodeUrl(url.split("\\?")[1]);
                        if (decodedUrl!=null) {
                            JSONObject json = null;
                            try {
                                json = new JSONObject(decodedUrl);
                            } catch (JSONException e) {
                                AppLogger.logError(TAG, e.toString(), e);
                            }

                            if (json != null) {

                                @SuppressWarnings("unchecked")
                                Iterator<String> keys = json.keys();

                                // Each key names a method and its value is the single argument, so
                                // one URL can trigger several calls. A key whose value fails to
                                // read is logged and the rest still run.
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    try {

                                        // A JSON null value selects the no-argument overload of
                                        // the named method.
                                        if (json.isNull(key)) {

                                            nativeCall(key, null);

                                        } else {

                                            Object json_object = json.get(key);

                                            nativeCall(key, json_object);
                                        }


                                    } catch (JSONException e) {
                                        AppLogger.logError(TAG, e.toString(), e);
                                    }


                                }
                            }


                            // Only when decoding succeeded is the URL reported as handled;
                            // otherwise false is returned and the WebView attempts the load
                            // itself.
                            handleStatus = true;
                        }

                    } else if (url.startsWith("tel:")) {
                        // tel: links open the dialer with the number prefilled; no call is placed
                        // without the user.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                        handleStatus = true;
                    } else if (url.startsWith("mailto:")) {

                        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse(url));


                        // With no app able to handle mailto, nothing opens, but the URL is still
                        // consumed so the WebView does not try to load it.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }


                        handleStatus = true;

                    }

                    return handleStatus;
                }

            });
            mWebView.setWebChromeClient(new WebChromeClient() {

                // Returning true marks every console message as handled, so page logs are not
                // passed to the default handling.
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    return true;
                }
            });

        }

        // The queue is rebuilt each time so it is bound to the current mWebView. This matters
        // after the family-accounts result drops the old reference.
        mWebViewJSManager = new JsExecutionQueue(mWebView);

        // Values are embedded as single-quoted JS strings. For example, a base URL X becomes
        // Babylon.Config['baseUrl'] ='X/api/v1/'.
        mWebViewJSManager.runScript(String.format("Babylon.Config['baseUrl'] ='%s'", environmentConfig.getBaseUrl()+"/api/v1/"));
        mWebViewJSManager.runScript(String.format("Babylon.Config['brainTreeKey'] ='%s'", environmentConfig.getBrainTreeKey()));

        // PAGE1 is routed immediately, through the queue; PAGE2 waits for the first page finish.
        if (mBundle.containsKey("PAGE1")) {

            HomePage homePage = (HomePage) mBundle.getSerializable("PAGE1");

            if (homePage.isJsScreen()) {

                mWebViewJSManager.runScript(homePage.getPath());
            } else {
                mWebView.loadUrl(homePage.getPath());

            }
        }

    }

    @Nullable
    private String decodeUrl(String url) {
        String result = null;
        try {
            result = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }

    private boolean isAppAssetPage(WebView view) {
        // A null URL, such as before any page has loaded, counts as not an asset page.
        String pageUrl = view.getUrl();
        return pageUrl != null && pageUrl.startsWith("file:///android_asset/");
    }

    /**
     * Sends the user to password confirmation for the current patient id and closes the page. It
     * is the same outcome as clinical token expiry.
     */
    public void handleForbidden() {

        Intent i = new Intent(this, PasswordConfirmActivity.class);

        i.putExtra("PWD_CONFIRM", true);
        i.putExtra("SELCTED_USER_ID", mPatientId);
        startActivity(i);
        finish();
    }

    /**
     * Parses the appointment from the page's JSON and opens the cancel-reasons fragment for its
     * id; that fragment's cancel result comes back through onAppointmentCancelRequestListener.
     */
    public void cancelAppointmentReasons(JSONObject obj) {

        appointment = new Gson().fromJson(obj.toString(), Appointment.class);

        startFragment(CancelAppointmentFragment.newInstance(appointment.getId()), CancelAppointmentFragment.TAG);

    }


    public void cancelAppointment(JSONObject obj) {

        appointment = new Gson().fromJson(obj.toString(), Appointment.class);

        showCancelAppointmentDialog(appointment);

    }

    /**
     * The dialog's buttons are the "do not cancel" text and the confirm text. Only confirm acts,
     * cancelling with the fixed reason id.
     */
    private void showCancelAppointmentDialog(final Appointment appointmentToCancel) {

        String title = getString(R.string.payment_cancel_appointment_title);
        String message = getString(R.string.payment_cancel_appointment_message);
        String cancel = getString(R.string.payment_cancel_donot_cancel_button);
        String confirm = getString(R.string.payment_cancel_appointment_action_cancel_appointment);
        DialogUtils.getInstance().showConfirmDialog(this, title, message, new DialogUtils.ConfirmCallback() {
            @Override
            public void onConfirm() {
                cancelAppointment(CANCEL_APPOINTMENT_REASON_ID,
                        appointmentToCancel.getId());
            }

            @Override
            public void onCancel() {
                // Do nothing
            }
        }, cancel, confirm);
    }

    /**
     * Protected so subclasses can change the endpoint. The int id fills the %s of the cancel path.
     */
    protected String getUrl(int appointmentId) {
        return String.format(Urls.getRuby("/api/v1/appointments/%s/cancel"), appointmentId);
    }

    /**
     * The appointment JSON is handed over as a string extra. An OK result triggers the page's
     * ConfirmAppointment event.
     */
    private void appointmentConfirmPopup(JSONObject obj) {
        Intent intent = new Intent(getApplicationContext(), AppointmentBookingConfirmationActivity.class);
        intent.putExtra("AppointmentConfirmation", obj.toString());
        startActivityForResult(intent, APPOINTMENT_CONFIRM_REQUEST_CODE);
    }

    /**
     * POSTs {"cancel_reason_id": reasonId} to the cancel endpoint. Any success response restarts
     * the home screen in a fresh task; any Volley error shows the cancel-error dialog.
     */
    private void cancelAppointment(int reasonId, int appointmentID) {
        mQueue = App.getInstance().getRequestQueue();
        ForceUpdateJsonObjectRequest jsonReq = new ForceUpdateJsonObjectRequest(Request.Method.POST, getUrl(appointmentID), getApplicationContext(), getJsonObject(reasonId),
                new Listener() {

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((JSONObject) response);
                    }

                    public void handleResponse(JSONObject response) {


                        Intent intent = intentCreator.createHomeIntent(HomePageBackboneActivity.this);
                        intent.putExtra("SHOULD_START_HOME_ACTIVITY", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();


                    }
                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtils.getInstance().showConfirmDialog(HomePageBackboneActivity.this, getString(R.string.payment_cancel_appointment_title), getString(R.string.payment_cancel_appointment_message_error), null, null, getString(R.string.general_ok));
            }
        }
        );

        mQueue.add(jsonReq);
    }

    private JSONObject getJsonObject(int reasonId) {
        JSONObject json = new JSONObject();
        try {
            json.put("cancel_reason_id", reasonId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @SuppressWarnings("unused")
    public void nativeInsertAddButton() {

        // Both checks cover calls that arrive before initWebView has bound the top bar.
        if (mTopBarLayout != null && mAddButton != null) {
            mAddButton.setVisibility(View.VISIBLE);
        }

    }

    @SuppressWarnings("unused")
    public void changedFamilyMemberForAppointment(Integer id) {

        String patientId = String.valueOf(id);
        getAppointmentDetailsFromApi(patientId);
    }

    @SuppressWarnings("unused")
    public void nativeNoAvailableAppointmentsError() {

        // The region is read before the dialog is built; the positive button dials its support
        // number.
        final Region region = App.getInstance().getRegion();

        new MaterialDialog.Builder(this)
                .content(R.string.consultation_no_appointment_available_message)
                .positiveText(R.string.general_call)
                .negativeText(R.string.general_cancel)


                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Locale.US keeps the formatted tel: URI free of locale-specific
                        // characters.
                        String uri = String.format(Locale.US, "tel:%s", region.getSupportNumber());
                        makePhonecall(uri);

                    }
                })
                .show();

    }

    /**
     * ACTION_DIAL only opens the dialer, so no call permission is needed.
     */
    private void makePhonecall(String uri) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
        startActivity(intent);
    }

    @SuppressWarnings("unused")
    public void prescriptionReceived(Integer subscriptionId) {
        mSubscriptionId = subscriptionId;
    }

    public Integer getSubscriptionId() {
        return mSubscriptionId;
    }

    @SuppressWarnings("unused")
    public void nativeHideAddButton() {

        if (mTopBarLayout != null && mAddButton != null) {
            mAddButton.setVisibility(View.GONE);
        }

    }

    @SuppressWarnings("unused")
    public void mobileAppLog(String data) {

        // Wraps the page's message and the account's WSSE id into an AppLog entry on an AppLogPost
        // request.
        AppLogPost post = new AppLogPost();
        String patientId = AccountHelper.getWsseId(App.getInstance());

        post.withEntry(new AppLog(data, patientId));

    }

    /**
     * Pushes the logged-in account to the page at most once, and only when an account exists on
     * the device. The clinical branch uses the ACCOUNT extra, the clinical API key and an expiry
     * alarm. The other branch uses the WSSE token and the given or cached patient. Both then send
     * the region and version headers.
     */
    private void refreshWebView(Patient patient) {


        if (!mIsLogin) {

            if (AccountHelper.hasAccount(getApplicationContext())) {

                if (!TextUtils.isEmpty(mBundle.getString("PAGE_NAME")) && mBundle.getString("PAGE_NAME").compareToIgnoreCase(PAGE_CLINICAL) == 0) {

                    // On this path the account JSON comes only from the ACCOUNT extra, and only
                    // when no patient is passed in.
                    String accountAsString = patient == null ? mBundle.getString(ACCOUNT_EXTRA_KEY) : null;

                    Patient pData = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(accountAsString, Patient.class);
                    mPatientId = pData.getId();

                    String X_Api_Key = pData.getApiKey();


                    new Timer();

                    //Set the clinical token in the preferences_manager.
                    PreferencesManager.getInstance().setClinicalToken(pData.getClinicalApiKey());

                    clinicalTimer = new ClinicalTimeoutTask();


                    // Expiry arrives in epoch seconds and is converted to an elapsed-realtime
                    // trigger. For example, if it is 600 s away, the trigger is now's
                    // elapsedRealtime plus 600000 ms. Then the alarm fires 600 s later even if the
                    // wall clock changes.
                    long millis = pData.getClinicalApiKeyExpires() * 1000L;
                    Date d = new Date(millis);
                    Date now = new Date();
                    long triggerTimeMillis = d.getTime() - now.getTime() + SystemClock.elapsedRealtime();

                    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTimeMillis, alarmPendingIntent);


                    // The app's versionName is sent as the version token; the literal is only a
                    // fallback if package info cannot be read.
                    String token = String.valueOf("3.1.0");
                    try {
                        token = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    StringBuilder sb = new StringBuilder();
                    // The order matters: login first, then the request headers (API key, clinical
                    // key, version), then the pending appointment payload, then a home reload that
                    // sees all of them.
                    sb.append(String.format("Babylon.Vent.trigger('patient:logged_in', %s);", accountAsString))
                            .append(String.format("Babylon.Vent.trigger('set:request:header', '%s','%s','%s');", X_Api_Key, pData.getClinicalApiKey(), token))
                            .append(String.format("Babylon.Vent.trigger('load:appointment:data', %s);", "self.appointmentPayload"))
                            .append("Babylon.Vent.trigger('homePage:reload');");
                    mWebViewJSManager.runScript(sb.toString());


                } else {

                    String token = String.valueOf("3.1.0");
                    try {
                        token = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    String accessToken = AccountHelper.getWsseToken(getApplicationContext());
                    // The patient comes from the argument, then from the PATIENT extra, then from
                    // App's cached patient, in that order.
                    if(mPatient == null){
                        mPatient = App.getInstance().getPatient();
                    }
                    Patient patientInCache = mPatient;
                    if (patient == null) {
                        patient = patientInCache;

                    }
                    // Gson turns a null patient into the text null, but nothing is sent in that
                    // case.
                    String accountAsString = GsonFactory.getGson().toJson(patient);

                    // mIsLogin is still set below even when no patient was found, so a missing
                    // patient is not retried on later page finishes.
                    if (patient != null) {
                        mPatientId = patient.getId();

                        StringBuilder builder = new StringBuilder();
                        // The clinical key slot is sent as an empty string on this non-clinical
                        // path.
                        builder.append(String.format("Babylon.Vent.trigger('patient:logged_in', %s);", accountAsString))
                                .append(String.format("Babylon.Vent.trigger('set:request:header', '%s','%s','%s');", accessToken, "", token))
                                .append(String.format("Babylon.Vent.trigger('load:appointment:data', %s);", "self.appointmentPayload"))
                                .append("Babylon.Vent.trigger('homePage:reload');");

                        mWebViewJSManager.runScript(builder.toString());


                    }

                }

                mIsLogin = true;
                refreshCurrentRegionInWebView();
                refreshVersionHeaderInWebView();

            }
        }

    }

    @SuppressWarnings("unused")
    public void bookingScreenHasLoaded() {

        // Serialized with the shared Gson from GsonFactory, not the @Expose-only parser used to
        // read the response.
        String newAppointmentAsJSON = GsonFactory.getGson().toJson(mNewAppointment);
        mWebViewJSManager.runScript(String.format("Babylon.Vent.trigger('load:appointment:data', %s);", newAppointmentAsJSON));
    }

    private void refreshCurrentRegionInWebView() {
        // Sends the selected region as JSON through region:loaded, so the page knows which region
        // to show.
        Region selectedRegion = App.getInstance().getRegion();
        String regionAsJSON = GsonFactory.getGson().toJson(selectedRegion);
        String regionLoadedConfirmScript = String.format("Babylon.Vent.trigger('region:loaded', %s);", regionAsJSON);
        mWebViewJSManager.runScript(regionLoadedConfirmScript);

    }

    /**
     * Stores the appointment and, when its consultant role is Therapist in any letter case, sends
     * a tracking event tagged with the consultant id.
     */
    public void consultantRole(JSONObject obj) {

        appointment = new Gson().fromJson(obj.toString(), Appointment.class);


        String role = appointment.getConsultantRole();
        if (role.compareToIgnoreCase("Therapist")==0){

            com.appsflyer.AppsFlyerLib.sendTrackingWithEvent(getApplicationContext(),"Therapist Consultation Started", appointment.getConsultantId().toString());
        }
    }


    public void nativeAlert(String message) {

        // The page writes line breaks as the two characters /n. For example, "Hi/nBye" is shown on
        // two lines.
        String normalizedMessage = message.replaceAll("/n", "\n");
        // This activity is the dismiss listener, so closing the alert refreshes the notification
        // count.
        DialogUtils.getInstance().showMessage(this, normalizedMessage, this);
    }

    @SuppressWarnings("SameParameterValue")
    private void refreshVersionHeaderInWebView() {

        String requestHeaderForVersionAsJSON = getRequestHeaderForVersion();
        String regionLoadedConfirmScript = String.format("Babylon.Vent.trigger('set:request:version_header', %s);", requestHeaderForVersionAsJSON);

        mWebViewJSManager.runScript(regionLoadedConfirmScript);
    }

    /**
     * Copies the request version headers into a plain map and serializes it as a JSON object. For
     * example, one entry k to v becomes {"k":"v"}, which is passed unquoted into the script.
     */
    private String getRequestHeaderForVersion() {

        Map<String, String> headerMap = new HashMap<>();

        for (Map.Entry<String, String> entry : AbsRequest.getVersionHeader().entrySet()) {
            headerMap.put(entry.getKey(), entry.getValue());
        }

        return GsonFactory.getGson().toJson(headerMap);
    }


    @SuppressWarnings("unused")
    public void nativeRequestPhoneNumberDialog() {
        // An OK result from the phone-number screen triggers patient:phoneNumberSaved on the page.
        Intent i = new Intent(this, PhoneNumberDialogActivity.class);
        startActivityForResult(i, PHONE_NUMBER_REQUEST_CODE);
    }

    @SuppressWarnings("unused")
    private void nativeCall(String method_, Object params) {
        try {
            if (params != null) {
                HomePageBackboneActivity.class.getDeclaredMethod(method_, params.getClass()).invoke(this, params);
            } else {
                HomePageBackboneActivity.class.getDeclaredMethod(method_).invoke(this);
            }
        } catch (IllegalArgumentException e1) {
        } catch (IllegalAccessException e1) {

        } catch (InvocationTargetException e1) {

        } catch (NoSuchMethodException e1) {
        }

    }


    @SuppressWarnings("unused")
    public void webViewGoBack() {
        // Goes back in the WebView's own history without leaving the activity.
        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    public void pickImage(String json) {
        Analytics.trackName(AnalyticsEvent.CONSULTATION_PHOTO_ATTACH);
        Analytics.setPeopleProperty(AnalyticsEvent.PROP_CONSULTATION_PHOTO_EVER_ATTACHED, AnalyticsEvent.PROP_YES.getValue());
        // The page's JSON passes to the picker unchanged as the type extra; the chosen image
        // returns under REQUEST_CODE_IMAGE_PICKER.
        Intent intent = new Intent(this, Base64ImagePicker.class);
        intent.putExtra("type", json);
        startActivityForResult(intent, REQUEST_CODE_IMAGE_PICKER);
    }

    private void imagePickerPicked(String image) {
        // Line breaks are removed so the base64 text fits inside a single-quoted JS string
        // literal.
        mWebViewJSManager.runScript("Babylon.Vent.trigger('imagePicked', '" + image.replace("\n", "") + "')");
    }

    private void imagePickerCancelled() {
        mWebViewJSManager.runScript("Babylon.Vent.trigger('imagePickerCancelled')");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        refreshNotificationsCount();
    }

    private void startIntent(Intent intent) {
        startIntent(intent, null);
    }

    /**
     * While waitingForPlayServices is set, the intent and its code are only stored. Otherwise,
     * with a code the activity waits for a result, and without one it starts the screen and
     * finishes this activity.
     */
    private void startIntent(Intent intent, Integer requestCode) {
        if (waitingForPlayServices) {
            pendingIntent = intent;
            pendingRequestCode = requestCode;
        } else {
            if (requestCode != null) {
                startActivityForResult(intent, requestCode);
            } else {
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Requests high-accuracy fixes every 1000 ms, but only when fine location is granted; 0 is
        // PackageManager.PERMISSION_GRANTED.
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(1000L);

        int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck == 0) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        // A resolvable failure lets Play services show its own fix-up flow, which reports back
        // under CONNECTION_FAILURE_RESOLUTION_REQUEST. Otherwise the error code is shown in a
        // dialog.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                AppLogger.logError(TAG, e.toString(), e);
            }
        } else {
            int errorCode = connectionResult.getErrorCode();
            showErrorDialog(errorCode);
        }
    }

    @SuppressWarnings("unused")
    public void getPosition() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 7);
        } else {
            mGoogleApiClient.connect();
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                mWebViewJSManager.runScript("Babylon.Vent.trigger('position:not_found')");
            } else {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();

                // The coordinates are passed as two JS number arguments. For example, 51.5 and
                // -0.12 give position:found with 51.5 and -0.12.
                mWebViewJSManager.runScript("Babylon.Vent.trigger('position:found', " + latitude + ", " + longitude +
                        ")");
            }
        }
    }

    private void showErrorDialog(int errorCode) {
        // The Play services error dialog is wrapped in ErrorDialogFragment so the fragment manager
        // controls its display. A null dialog shows nothing.
        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, this, CONNECTION_FAILURE_RESOLUTION_REQUEST);

        if (errorDialog != null) {

            ErrorDialogFragment errorFragment = new ErrorDialogFragment();
            errorFragment.setDialog(errorDialog);
            errorFragment.show(getFragmentManager(), APPTAG);
        }
    }

    @SuppressWarnings("unused")
    public void fetchHostFromWeb() {
        mWebViewJSManager.runScript(String.format("Babylon.Config['baseUrl'] ='%s'", environmentConfig.getBaseUrl()+"/api/v1/"));
        mWebViewJSManager.runScript(String.format("Babylon.Config['brainTreeKey'] ='%s'", environmentConfig.getBrainTreeKey()));
        mWebViewJSManager.runScript(String.format("Android.get(%d,Babylon.Config.baseUrl);", CODE_HOST_FROM_WEB));
    }

    public void startVideo(JSONObject videoJSON) {
        // JSON keys map to intent extras of the same name, except session, which becomes
        // sessionId. The local names apiKey and token hold the token and identifier values
        // respectively.
        String apiKey = null;
        String session = null;
        String token = null;
        String consultantName = null;
        String consultantAvatarUrl = null;
        String appointmentId = null;
        boolean enableVoiceCalls = true;

        try {
            apiKey = videoJSON.getString("token");
            session = videoJSON.getString("session");
            token = videoJSON.getString("identifier");
            consultantName = videoJSON.getString("consultantName");
            consultantAvatarUrl = videoJSON.getString("consultantAvatarUrl");
            appointmentId = videoJSON.getString("appointmentId");
            enableVoiceCalls = videoJSON.getBoolean("enableVoiceCalls");
        } catch (JSONException e) {
            // Fields are read in order and the first missing one stops the reads. Only a missing
            // token or session aborts. For example, if consultantAvatarUrl is absent, it and
            // appointmentId stay null, enableVoiceCalls stays true, and the video still starts.
            if (apiKey == null || session == null) {
                Log.e("Clinic-video", "startVideo failed", e);
                return;
            }

        }

        Intent intent = new Intent(this, VideoSessionActivity.class);
        intent.putExtra("sessionId", session);
        intent.putExtra("token", apiKey);
        intent.putExtra("identifier", token);
        intent.putExtra("consultantName", consultantName);
        intent.putExtra("consultantAvatarUrl", consultantAvatarUrl);
        intent.putExtra("enableVoiceCalls", enableVoiceCalls);

        startedVideoSession = new VideoSession();
        startedVideoSession.setAppointmentId(appointmentId);

        startActivityForResult(intent, REQUEST_CODE_VIDEO_SESSION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Dispatches on the request code. Most branches report back to the page through a script.
        switch (requestCode) {
            case LOGIN_REQUEST_CODE:
            case CREATE_ACCOUNT_REQUEST_CODE:

                // Login or account creation: on OK the page is refreshed with the account; any
                // other result closes this activity.
                if (resultCode == Activity.RESULT_OK) {
                    refreshWebView(null);
                } else {
                    finish();
                }


                break;
            case PHONE_NUMBER_REQUEST_CODE:

                if (resultCode == Activity.RESULT_OK) {
                    mWebViewJSManager.runScript("Babylon.Vent.trigger('patient:phoneNumberSaved')");
                }
                break;

            case CONNECTION_FAILURE_RESOLUTION_REQUEST:

                break;

            case REQUEST_CODE_IMAGE_PICKER:
                if (resultCode == RESULT_OK) {
                    // The picker returns the image in the image extra as text that is then
                    // embedded in a script.
                    imagePickerPicked(data.getStringExtra("image"));
                } else {
                    imagePickerCancelled();
                }
                break;
            case REQUEST_CODE_VIDEO_SESSION:
                // The recorded session is taken and the field cleared, so it does not outlive the
                // video result.
                VideoSession videoSession = startedVideoSession;
                startedVideoSession = null;
                break;

            case FAMILY_ACCOUNTS_REQUEST_CODE:
                if (mWebView != null) {
                    // When the new-appointment page was showing, the WebView reference is dropped
                    // and routing re-armed, so loadWebview reconfigures the view and routes to
                    // PAGE2 again. On other pages only the top bar, queue and config are rebuilt.
                    if (mWebView.getUrl().equals(APPOINTMENTS_URL)) {
                        mWebView = null;
                        mDoOnce = true;
                    }
                }
                loadWebview();
                mGoogleApiClient.connect();
                mWebViewJSManager.flush();

                break;
            case MEMBERSHIP_REQUEST_CODE:
                // The refetch runs only with a network connection and goes through
                // getPatientsInfo, so the data matches the freshly loaded patient.
                if (App.getInstance().isNetworkAvailable()) {
                    getPatientsInfo();

                }
                break;

            case APPOINTMENT_CONFIRM_REQUEST_CODE:

                // With no break, this case falls through to default, which only breaks, so nothing
                // else runs.
                if (resultCode == RESULT_OK) {

                    mWebViewJSManager.runScript("Babylon.Vent.trigger('ConfirmAppointment')");
                }

            default:
                break;

        }


    }

    private void getPatientsInfo() {
        // Loads the patient into mPatient, then fetches that patient's booking data. Errors are
        // ignored, and the page keeps its previous data.
        new PatientApiClient(new PatientCallback() {
            @Override
            public void onSuccess(Patient patient) {
                mPatient = patient;

                if (mPatient!= null) {
                    getAppointmentDetailsFromApi(mPatient.getId());
                }
            }

            @Override
            public void onError(String message) {

            }

        }).fetch();
    }

    /**
     * Fetches booking data for the given patient id, such as a family member. It stores the parsed
     * object but sends the raw response JSON to the page, unlike getNewAppointmentDetailsFromApi.
     */
    private void getAppointmentDetailsFromApi(String patientId) {
        String url = String.format(Urls.getRuby("/api/v2/patients/%s/appointments/new"), patientId);
        mQueue = App.getInstance().getRequestQueue();
        ForceUpdateJsonObjectRequest jsonReq = new ForceUpdateJsonObjectRequest(Request.Method.GET, url, null,
                new Listener() {

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((JSONObject) response);
                    }

                    public void handleResponse(JSONObject response) {
                        Gson gsonParser = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        String jsonStr = response.toString();
                        mNewAppointment = gsonParser.fromJson(jsonStr, NewAppointment.class);
                        mWebViewJSManager.runScript(String.format("Babylon.Vent.trigger('load:appointment:data', %s);", jsonStr));


                    }

                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("BookingOptions", error.toString());
            }
        });


        mQueue.add(jsonReq);
    }

    public void requestScreen(String identifier) {
        // valueOf throws for a name that is not a ScreenType constant. Called through nativeCall,
        // that exception is swallowed.
        ScreenType screenType = ScreenType.valueOf(identifier);

        // The screen opens if it is marked as needing the network or if a connection is available;
        // otherwise the offline handler runs.
        if (screenType.requiresNetwork() || App.getInstance().isNetworkAvailable()) {
            Intent i = null;
            // A negative request code makes startActivityForResult behave like startActivity, so
            // screens without a code send no result.
            int requestCode = -1;
            switch (screenType) {
                case login:
                    i = intentCreator.createRegistrationIntent(this);
                    requestCode = LOGIN_REQUEST_CODE;
                    break;
                case ask_history:
                    if (AccountHelper.hasAccount(getApplicationContext())) {
                        i = new Intent(this, BaseActivity.class);
                        i.putExtra("EXTRA_FRAGMENT_TYPE", screenType.name());
                    } else {
                        // With no account on the device, the request is redirected through
                        // notLoggedInAction instead of opening history.
                        notLoggedInAction();
                    }
                    break;
                case replayPhoneConsultation:
                    i = new Intent(this, AudioPlaybackDialogActivity.class);
                    // The replay screen opens with a fixed audio URL in the audio_url_extra extra.
                    i.putExtra("audio_url_extra", "http://staging.audio-host.example/public_audio/4c7ff6d9-dddd-4dcf-a50e-0609df4b4194/open-uri20140909-23086-xnfsxx");
                    break;
                case showAddFamilyAccountScreen:
                    showAddFamilyAccountScreen();
                    break;
                default:
                    AppLogger.logWarning(TAG, "Unknown screen");
            }

            if (i != null) {
                startActivityForResult(i, requestCode);
            }
        } else {
            noInternetAlert();
        }

    }

    public void requestAudioReplay(String url) {

        JsonObjectRequest jsonReq = new ForceUpdateJsonObjectRequest(Request.Method.GET, url, null, null,
                new Listener() {
                    @Override
                    public void onResponse(final Object response) {
                        handleResponse((JSONObject) response);
                    }

                    public void handleResponse(final JSONObject rawResponse) {
                        // make this run on the UI thread
                        final AudioRecordingInfo audioInfo = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                                                                                     .create()
                                                                                     .fromJson(rawResponse.toString(), AudioRecordingInfo.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Date now = new Date();
                                // For example, expiry at 10:05 checked at 10:00 gives compareTo
                                // below 0, so playback opens. At or after 10:05, or with no
                                // expiry, the expired toast shows.
                                if (audioInfo != null && audioInfo.getExpiry() != null && now.compareTo(audioInfo.getExpiry()) < 0) {
                                    Intent intent = new Intent(HomePageBackboneActivity.this, AudioPlaybackDialogActivity.class);
                                    intent.putExtra("audio_url_extra", audioInfo.getUrl());
                                    // Activity.RESULT_OK is -1, so the negative code means no
                                    // result is delivered for playback.
                                    startActivityForResult(intent, Activity.RESULT_OK);
                                } else {
                                    String message = getString(R.string.clinical_records_audio_recording_expired_message);
                                    Toast.makeText(HomePageBackboneActivity.this, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null && volleyError.getMessage() != null) {
                    Toast.makeText(getApplicationContext(), volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        if (App.getInstance().isNetworkAvailable()) {
            // Zero retries with the CommonUtils timeout. The request is queued only when a network
            // is available, otherwise the offline toast shows.
            jsonReq.setRetryPolicy(new DefaultRetryPolicy(CommonUtils.getRequestTimeout(), 0, 1.0F));
            App.getInstance().getRequestQueue().add(jsonReq);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.general_offline_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void nativeConfirm(String message) {
        // Same /n to newline rule as nativeAlert. The answer returns to the page as
        // nativeConfirmCallback with true or false.
        String normalizedMessage = message.replaceAll("/n", "\n");
        DialogUtils.getInstance().showConfirmDialog(this, normalizedMessage, new DialogUtils.ConfirmCallback() {

            @Override
            public void onConfirm() {

                mWebViewJSManager.runScript("Babylon.Vent.trigger('nativeConfirmCallback', true);");

            }

            @Override
            public void onCancel() {
                mWebViewJSManager.runScript("Babylon.Vent.trigger('nativeConfirmCallback', false);");
            }
        });
    }

    public void nativeLog(String message) {
        AppLogger.logWarning(TAG, message);
    }

    public void specialistSelect(JSONArray specialistsHash) {
        // A null or empty list shows no picker, and the page gets no specialistPicked event.
        if (specialistsHash == null || specialistsHash.length() == 0) {
            return;
        }

        SpecialistPickListener pickListener = new SpecialistPickListener() {

            @Override
            public void onPicked(int index) {
                // The page gets back the zero-based position chosen in the list it sent, not an
                // id.
                mWebViewJSManager.runScript("Babylon.Vent.trigger('specialistPicked'," + String.valueOf(index) + ")");
            }
        };
        DialogUtils.getInstance().showSpecialistPicker(this, specialistsHash, pickListener);
    }

    /**
     * Same as specialistSelect, but the choice is reported as therapistPicked.
     */
    public void therapistSelect(JSONArray therapistsHash) {

        if (therapistsHash == null || therapistsHash.length() == 0) {

            return;
        }

        SpecialistPickListener pickListener = new SpecialistPickListener() {

            @Override
            public void onPicked(int index) {
                mWebViewJSManager.runScript("Babylon.Vent.trigger('therapistPicked'," + String.valueOf(index) + ")");


            }
        };

        DialogUtils.getInstance().showSpecialistPicker(this, therapistsHash, pickListener);


    }


    /**
     * Same pattern with the consultant picker, reported as consultantPicked.
     */
    public void consultantSelect(JSONArray consultantsHash) {
        if (consultantsHash == null || consultantsHash.length() == 0) {
            return;
        }
        ConsultantPickListener pickListener = new ConsultantPickListener() {

            @Override
            public void onPicked(int index) {
                mWebViewJSManager.runScript("Babylon.Vent.trigger('consultantPicked'," + String.valueOf(index) + ")");
            }
        };

        DialogUtils.getInstance().showConsultantPicker(this, consultantsHash, pickListener);
    }

    public void confirmAppointment(JSONObject obj) {
        // The appointment comes from the page's JSON and goes straight to payment.
        appointment = new Gson().fromJson(obj.toString(), Appointment.class);

        startAppointmentPaymentProcess();
    }

    /**
     * The Integer overload is chosen by nativeCall when the page sends a bare id. The appointment
     * is fetched first and payment starts in onAppointmentSpecialistRequestListener.
     */
    public void confirmAppointment(Integer appointmentId) {

        final AppointmentGet request = new AppointmentGet(String.valueOf(appointmentId));
        request.execute(this, onAppointmentSpecialistRequestListener);
    }

    public void goToGpDetails() {
        Analytics.track(AnalyticsEvent.CR_GP_DETAILS_OPENED);
        Analytics.setPeopleProperty(AnalyticsEvent.CR_GP_DETAILS, "yes");
        loadGpDetails();
    }

    private void loadGpDetails() {
        // Uses mPatientId, which refreshWebView sets, so GP details need a completed login push.
        String url = Urls.getRuby("/api/v1/patients").concat("/" + mPatientId + "/clinical");
        mQueue = App.getInstance().getRequestQueue();
        ClinicalForceUpdateJsonRequest jsonReq = new ClinicalForceUpdateJsonRequest(Request.Method.GET, url, null,
                new Listener() {

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((JSONObject) response);
                    }

                    public void handleResponse(JSONObject response) {
                        Gson gsonParser = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        String jsonStr = response.toString();
                        mPatient = gsonParser.fromJson(jsonStr, Patient.class);
                        // A patient with a GP surgery name sees the GP details screen; without
                        // one, the map screen opens to choose a surgery, with the consent prompt
                        // disabled.
                        if (!TextUtils.isEmpty(mPatient.getGpSurgeryName())) {
                            Intent i = new Intent(HomePageBackboneActivity.this, GPdeatailsActivity.class);
                            i.putExtra("FromGpRecords", true);
                            i.putExtra("SELCTED_USER_ID", mPatient.getId());
                            startActivity(i);

                        } else {
                            Intent i = new Intent(HomePageBackboneActivity.this, GpDetailsMapActivity.class);
                            i.putExtra("showGpConsent", false);
                            i.putExtra("SELCTED_USER_ID", mPatient.getId());
                            startActivity(i);

                        }


                    }

                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("BookingOptions", error.toString());
            }
        });


        mQueue.add(jsonReq);
    }

    /**
     * This and the following methods only record analytics events and people properties; the page
     * calls them by name through nativeCall.
     */
    public void appointmentCancelledMixPanel() {
        Analytics.track(AnalyticsEvent.CONSULTATION_CANCELLED);
        Analytics.setPeopleProperty(AnalyticsEvent.PROP_DATE_CONSULTATION_CANCELLED, ViewUtils.getUtcTimestamp());
    }

    public void AllergiesMixpanel() {
        Analytics.track(AnalyticsEvent.CR_ALLERGIES_OPENED);
        Analytics.setPeopleProperty(AnalyticsEvent.CR_ALLERGIES, "yes");


    }

    public void appointmentsMixpanel() {
        Analytics.track(AnalyticsEvent.CR_APPOINTMENTS_OPENED);

    }

    public void persondetailsMixpanel(JSONObject obj) {

        // If parsing fails, sPatient stays null, so only the opened event and region are recorded.
        SecurePatient sPatient = null;
        try {
            sPatient = new Gson().fromJson(obj.toString(), SecurePatient.class);


        } catch (Exception e) {
            Log.d("TAG", e.toString());
        }


        Analytics.track(AnalyticsEvent.CR_PERSONAL_DETAILS_OPENED_EVENT);
        Analytics.setPeopleProperty(AnalyticsEvent.CR_PERSONAL_DETAILS_OPENED, "yes");

        if (sPatient != null) {
            if(sPatient.getHeight()!=null){
                Analytics.setPeopleProperty(AnalyticsEvent.CR_HEIGHT, "yes");
            }

            if(sPatient.getWeight()!=null){
                Analytics.setPeopleProperty(AnalyticsEvent.CR_WEIGHT, "yes");
            }

            // Contact and name values are sent as they are, while height, weight and avatar are
            // recorded only as "yes".
            if(sPatient.getPhoneNumber()!=null){
                Analytics.setPeopleProperty(AnalyticsEvent.CR_PHONE, sPatient.getPhoneNumber());
            }

            if(sPatient.getEmail()!=null){
                Analytics.setPeopleProperty(AnalyticsEvent.CR_EMAIL, sPatient.getEmail());
            }

            if(sPatient.getLastName()!=null){
                Analytics.setPeopleProperty(AnalyticsEvent.CR_LASTNAME, sPatient.getLastName());
            }

            if(sPatient.getFirstName()!=null){
                Analytics.setPeopleProperty(AnalyticsEvent.CR_FIRSTNAME, sPatient.getFirstName());
            }

            if(sPatient.getAvatar()!=null){
                Analytics.setPeopleProperty(AnalyticsEvent.CR_PROFILE_PICTURE, "yes");
            }


        }

        // The region name is recorded even when the patient JSON could not be parsed.
        Analytics.setPeopleProperty(AnalyticsEvent.CR_REGION, App.getInstance().getRegion().getName());
    }

    public void pharmaciesMixpanel() {
        Analytics.track(AnalyticsEvent.CR_PHARMACIES_OPENED);
        Analytics.setPeopleProperty(AnalyticsEvent.CR_PHARMACIES, "yes");


    }

    public void medicationMixpanel() {
        Analytics.track(AnalyticsEvent.CR_MEDICATIONS_OPENED);
        Analytics.setPeopleProperty(AnalyticsEvent.CR_MEDICATIONS, "yes");

    }

    public void askHistoryMixpanel() {

        Analytics.track(AnalyticsEvent.CR_ASK_HISTORY_OPENED);
        Analytics.setPeopleProperty(AnalyticsEvent.CR_ASK_HISTORY, "yes");

    }

    public void historyMixpanel() {
        Analytics.track(AnalyticsEvent.CR_HISTORY_OPENED);
        Analytics.setPeopleProperty(AnalyticsEvent.CR_HISTORY, "yes");

    }

    public void allergiesMixpanel() {
        Analytics.track(AnalyticsEvent.CR_ALLERGIES_OPENED);
        Analytics.setPeopleProperty(AnalyticsEvent.CR_ALLERGIES, "yes");

    }

    public void medicationCollectFromPharmacyMixPanel() {
        Analytics.track(AnalyticsEvent.PHARMACY_MEDICATION_OPENED);

    }

    public void medicationConfirmedFromPharmacyMixPanel() {
        Analytics.track(AnalyticsEvent.PHARMACY_MEDICATION_CONFIRMED);
    }

    public void prescriptionDeliverHomeMixPanel() {
        Analytics.track(AnalyticsEvent.PHARMACY_HOME_PRESCRIPTION_OPENED);

    }

    public void prescriptionConfirmedFromHomeMixPanel() {
        Analytics.track(AnalyticsEvent.PHARMACY_HOME_PRESCRIPTION_CONFIRMED);

    }

    public void medicationDeliverHomeMixPanel() {
        Analytics.track(AnalyticsEvent.PHARMACY_HOME_DELIVERY_OPENED);
    }

    public void userMustUpgrade(String data) {

        // Started from the application context, which requires FLAG_ACTIVITY_NEW_TASK. This
        // activity itself is not finished.
        Intent newActivity = new Intent(App.getInstance(), ForceUpdateAppActivity.class);
        newActivity.putExtra("SHOULD_START_HOME_ACTIVITY", true);
        newActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(newActivity);

    }


    public void payForAppointment(JSONObject obj) {
        // Same as confirmAppointment(JSONObject): it stores the page's appointment and opens
        // payment, which finishes this activity.
        appointment = new Gson().fromJson(obj.toString(), Appointment.class);

        startAppointmentPaymentProcess();
    }

    @SuppressWarnings("unused")
    public void familySwitchedToOwner() {
        mPatient.setSwitchedToFamilyAccountId(-1);
    }

    public void prescriptionDeliveryHome() {
        // Starts the home-delivery address flow: saved addresses or a search, then confirmation,
        // then the delivery type.
        getAddressOfPatient();

    }

    @Override
    public void onAdressItemClicked(Address addressSelected) {
        // A search result is stored first, because the confirmation fragment reads it back through
        // getAddressSelected.
        address_selected = addressSelected;
        startFragment(AddressConfirmationFragment.newInstance(), AddressConfirmationFragment.TAG);
    }

    @Override
    public void onConfirmAdressClicked(Address addressSelected) {
        // A confirmed address leads to the delivery-type screen for the subscription set by
        // prescriptionReceived.
        address_selected = addressSelected;
        startFragment(SelectDeliveryTypeFragment.newInstance(Integer.toString(mSubscriptionId)), SelectDeliveryTypeFragment.TAG);

    }

    @Override
    public Address getAddressSelected() {
        return address_selected;
    }


    @Override
    public void onAddClick() {
        OpenAddressListFragment();
    }

    @Override
    public void onPatieAddressSelectedForList(Address addressSelected) {
        // An address picked from the saved list skips the confirmation step.
        address_selected = addressSelected;
        startFragment(SelectDeliveryTypeFragment.newInstance(Integer.toString(mSubscriptionId)), SelectDeliveryTypeFragment.TAG);
    }


    private void OpenAddressListFragment() {
        startFragment(AddressSearchFragment.newInstance(), AddressSearchFragment.TAG);

    }

    private void getAddressOfPatient() {
        // Fetches the account's saved addresses and parses them only to count them: any address
        // opens the saved list, none opens the search. There is a 15000 ms timeout and no retries,
        // and without a network nothing is sent.
        String url = String.format(CommonUtils.toRubyUrl("/api/v1/patients/%s/addresses"), AccountHelper.getWsseId(App.getInstance()));
        mQueue = App.getInstance().getRequestQueue();
        mJsonArrReq = new AuthJsonArrayRequest(url,
                new Listener() {

                    @Override
                    public void onResponse(Object response) {

                        handleResponse((JSONArray) response);
                    }

                    public void handleResponse(JSONArray response) {
                        Gson gsonParser = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        String jsonStr = response.toString();
                        List<Address> addresses = gsonParser.fromJson(jsonStr, new TypeToken<List<Address>>() {
                        }.getType());
                        if (addresses.size() > 0) {
                            startFragment(new SavedAddressListFragment(), SavedAddressListFragment.TAG);

                        } else {
                            OpenAddressListFragment();

                        }
                    }
                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        if (App.getInstance().isNetworkAvailable()) {
            mJsonArrReq.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0F));
            mQueue.add(mJsonArrReq);
        }

    }

    private void noInternetAlert() {


    }

    private boolean isLaunchAfterLoginWithNotification() {
        // Returns false when the intent has no extras or the flag was never set.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            return b.getBoolean("IS_LAUNCH_FROM_LOGIN_AFTER_NOTIFICATION", false);
        }

        return false;
    }

    private void notLoggedInAction() {

        requestScreen(ScreenType.createAccount.toString());
    }

    @SuppressWarnings("unused")
    public void loggedOut() {

        getIntent().putExtra("IS_LAUNCH_FROM_LOGIN_AFTER_NOTIFICATION", false);
        PreferencesManager.getInstance().setPatientAddress(null);

        AccountHelper.removeAccount(getApplicationContext());
    }

    /**
     * Builds the order from the shared appointment's price, opens payment and finishes this
     * activity. The appointment field must be set before this runs.
     */
    private void startAppointmentPaymentProcess() {

        OrderDetail orderDetail = new OrderDetail(getString(R.string.consultation_appointment_title),
                appointment.getPrice().floatValue());

        AppointmentTransactionActivity.start(this, orderDetail, appointment);
        finish();

    }

    @SuppressWarnings("unused")
    public void showAddFamilyAccountScreen() {
        isFamilyAccountClicked = true;

        startActivityForResult(new Intent(this, FamilyAccountsActivity.class).putExtra("FAMILY_ACCOUNTS_REQUEST_CODE", FAMILY_ACCOUNTS_REQUEST_CODE), FAMILY_ACCOUNTS_REQUEST_CODE);
    }

    @SuppressWarnings("unused")
    public void showDateTimePicker(Integer initDate, boolean isPastDateAllowed, final boolean isFutureDateAllowed) {
        Date initialDate = new Date(initDate * 1000L);
        Date currentDate = new Date();
        DateTimePickerDialog pickerDialog = new DateTimePickerDialog(this, initialDate, new DateTimePickerDialog.DateTimeSetListener() {

            @Override
            public void onDateTimeSet(Date date) {
                // When only future times are allowed, a past pick shows a blocking alert and is
                // not reported to the page.
                if (isFutureDateAllowed && date.before(new Date())) {
                    new AlertDialog.Builder(HomePageBackboneActivity.this).setTitle(R.string.general_attention)
                                                                                  .setMessage(R.string.consultation_appointment_time_in_past_error)
                                                                                  .setPositiveButton(R.string.general_ok,
                                                                                          new DialogInterface.OnClickListener() {
                                                                                              @Override
                                                                                              public void onClick(DialogInterface dialog, int which) {
                                                                                                  dialog.dismiss();
                                                                                              }
                                                                                          })
                                                                                  .setCancelable(false)
                                                                                  .show();
                } else {
                    // The chosen time goes back in whole seconds. For example, 1700000000123 ms
                    // becomes 1700000000.
                    Long unixTime = date.getTime() / 1000L;
                    mWebViewJSManager.runScript("Babylon.Vent.trigger('dateTimePicked', " + unixTime + ")");
                }
            }
        });
        // Disallowing past or future dates sets the current time as the minimum or maximum.
        if (!isPastDateAllowed) {
            pickerDialog.setMinDate(currentDate);
        }

        if (!isFutureDateAllowed) {
            pickerDialog.setMaxDate(currentDate);
        }
    }

    @SuppressWarnings("unused")
    public void showFutureDateTimePicker(Integer initDate) {
        showDateTimePicker(initDate, true, true);
    }

    @SuppressWarnings("unused")
    public void showFutureDateTimePicker(String initDate) {
        try {
            Integer iInitDate = Integer.parseInt(initDate);
            showFutureDateTimePicker(iInitDate);
        } catch (NumberFormatException e) {
        }

    }

    @SuppressWarnings("unused")
    public void showPastDateTimePicker(Integer initDate) {
        showDateTimePicker(initDate, true, false);
    }

    @SuppressWarnings("unused")
    public void showPastDateTimePicker(String initDate) {
        try {
            Integer iInitDate = Integer.parseInt(initDate);
            showPastDateTimePicker(iInitDate);
        } catch (NumberFormatException e) {
        }

    }

    @SuppressWarnings("unused")
    public void showDateTimePicker(String initDate) {
        try {
            Integer iInitDate = Integer.valueOf(initDate);
            showDateTimePicker(iInitDate, true, true);
        } catch (NumberFormatException e) {
            AppLogger.logError(TAG, e.toString(), e);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // Code 7 is the request made by getPosition. Granting repeats its lookup: connect,
            // then report the network provider's last known position.
            case 7:
                /*If request is cancelled, the result arrays are empty*/
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mGoogleApiClient.connect();
                    LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                    Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location == null) {
                        mWebViewJSManager.runScript("Babylon.Vent.trigger('position:not_found')");
                    } else {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        mWebViewJSManager.runScript("Babylon.Vent.trigger('position:found', " + latitude + ", " + longitude +
                                ")");
                    }
                } else {

                    //Denied -> tell the user we can't proceed with this action
                    new MaterialDialog.Builder(this).content(R.string.general_request_permission)
                                        .positiveText(R.string.general_ok)
                                        .dismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                finish();
                                            }
                                        })
                                        .show();
                }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onPause() {
        super.onPause();

        // Scripts issued while paused wait in the queue until it is flushed.
        mWebViewJSManager.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The alarm is cancelled and the receiver unregistered here, so no expiry redirect fires
        // after the activity is gone.
        if (clinicalTimer != null) {
            clinicalTimer.cancel();

        }
        alarmManager.cancel(alarmPendingIntent);

        unregisterReceiver(passwordReceiver);
        // Clears all web storage the app's WebViews hold, so page data does not persist after this
        // activity.
        WebStorage.getInstance().deleteAllData();
    }


    /**
     * Receives the zero-based index the user chose in the specialist or therapist picker.
     */
    public interface SpecialistPickListener {
        void onPicked(int indexPicked);
    }

    public interface ConsultantPickListener {
        void onPicked(int indexPicked);
    }

    public enum HomePageSection {
        index, appointments_new, terms;
    }

    /**
     * Registered with the WebView under the JavaScript name Android; the script in
     * fetchHostFromWeb calls Android.get on it.
     */
    public class AndroidJsBridge {

    }

    class ClinicalTimeoutTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (!TextUtils.isEmpty(mBundle.getString("PAGE_NAME")) && mBundle.getString("PAGE_NAME").compareToIgnoreCase(HomePageBackboneActivity.PAGE_CLINICAL) == 0) {

                        Intent i = new Intent(HomePageBackboneActivity.this, PasswordConfirmActivity.class);
                        i.putExtra("PWD_CONFIRM", true);
                        i.putExtra("SELCTED_USER_ID", mPatientId);
                        startActivity(i);
                        finish();

                    }
                }


            });

        }
    }

    /**
     * Wraps a prebuilt dialog so the fragment manager can show it. setDialog must be called before
     * show, since onCreateDialog returns whatever dialog was set.
     */
    public static class ErrorDialogFragment extends DialogFragment {

        private Dialog dialog = null;

        @SuppressWarnings("SameParameterValue")
        public void setDialog(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        @SuppressWarnings("SameParameterValue")
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return dialog;
        }
    }

}
