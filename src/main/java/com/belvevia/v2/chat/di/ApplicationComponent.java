/*
 * Declares the application graph's getters and injectors under one set of names, and fills in
 * every AppComponent getter and inject method with a default method that calls the matching one.
 * An implementation therefore only needs the methods without bodies, and callers holding an
 * AppComponent reach the same objects. The pairing goes by type, not by name: getDeliveryErrors
 * returns getSparseInfoProvider's SparseArray<CachedChat>, and getTermsItems returns the
 * interceptor list. When a binding is added to AppComponent, declare it here and forward it below;
 * otherwise every implementation must provide it itself.
 */
package com.belvevia.v2.chat.di;

import android.util.SparseArray;
import com.belvevia.activity.ConsultProfileActivity;
import com.belvevia.activity.GPdeatailsActivity;
import com.belvevia.activity.PasswordConfirmActivity;
import com.belvevia.activity.PublicLauncherActivity;
import com.belvevia.activity.appointment.ConfirmGpActivity;
import com.belvevia.activity.appointment.GpDetailsMapActivity;
import com.belvevia.activity.deeplinks.DeepLinkAskActivity;
import com.belvevia.activity.deeplinks.DeepLinkClinicalActivity;
import com.belvevia.activity.deeplinks.DeepLinkConsultActivity;
import com.belvevia.activity.deeplinks.DeepLinkFamilyAccountsActivity;
import com.belvevia.activity.deeplinks.DeepLinkHomeActivity;
import com.belvevia.activity.deeplinks.DeepLinkMonitorActivity;
import com.belvevia.activity.deeplinks.DeepLinkSettingsActivity;
import com.belvevia.activity.deeplinks.DeepLinkSubscriptionActivity;
import com.belvevia.activity.deeplinks.DeepLinkTestKitActivity;
import com.belvevia.activity.payments.ConsultationTransactionActivity;
import com.belvevia.activity.payments.RecordTransactionActivity;
import com.belvevia.activity.payments.SelectSubscriptionTransactionActivity;
import com.belvevia.activity.settings.SettingsActivity;
import com.belvevia.activity.shop.ShopCategoriesActivity;
import com.belvevia.adapter.NotificationPagerAdapter;
import com.belvevia.api.request.payments.AddingCreditCardPost;
import com.belvevia.broadcast.SignOutBroadcastReceiver;
import com.belvevia.core.chat.model.CachedChat;
import com.belvevia.common.recycler.adapter.MessageViewTypes;
import com.belvevia.fragment.AskHistoryFragment;
import com.belvevia.fragment.CancelAppointmentFragment;
import com.belvevia.fragment.DowngradeMembershipFragment;
import com.belvevia.fragment.OrderTestFragment;
import com.belvevia.fragment.SurveyFragment;
import com.belvevia.fragment.payments.AppointmentConfirmationFragment;
import com.belvevia.fragment.shop.DeliveryConfirmationFragment;
import com.belvevia.v1.onboarding.RegistrationActivity;
import com.belvevia.v1.onboarding.SignInActivity;
import com.belvevia.v1.onboarding.TermsPopupActivity;
import com.belvevia.v2.accountmanager.BabylonAccountService;
import com.belvevia.v2.chat.adapter.viewholder.BotMessageViewHolder;
import com.belvevia.v2.chat.adapter.viewholder.ImageMessageViewHolder;
import com.belvevia.v2.chat.adapter.viewholder.RatingMessageViewHolder;
import com.belvevia.v2.chat.net.ChatChannelListener;
import com.belvevia.v2.chat.net.PendingRequestHolder;
import com.belvevia.v2.chat.net.PubNubService;
import com.belvevia.v2.chat.net.SyncRequest;
import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.network.MessageAlert;
import com.belvevia.v2.onboarding.api.KongAuthenticationService;
import com.belvevia.v2.onboarding.view.regionpickerwidget.RegionAndLanguagePickerWidget;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.retrofit.chat.api.ChatScriptService;
import com.belvevia.v2.retrofit.general.ConsultationService;
import com.belvevia.v2.retrofit.general.GeneralApiService;
import com.belvevia.v2.retrofit.general.PatientDetailService;
import com.belvevia.v2.retrofit.maps.api.MapsApi;
import com.belvevia.v2.scheduling.SchedulerProvider;
import com.belvevia.v2.ui.base.App;
import com.lanrenix.babylon.HomePageActivity;
import com.lanrenix.babylon.HomePageBackboneActivity;

import java.util.List;

import okhttp3.Interceptor;
import rx.subjects.Subject;

/**
 * The application graph as DaggerApplicationComponent builds it. It is the AppComponent that
 * dependent components and screens use: the AppComponent getters and inject methods here forward
 * to the names the generated component implements.
 */
public interface ApplicationComponent extends AppComponent {

    /**
     * The abstract getters from here to getNetworkConfig are what an implementation supplies;
     * AppComponent callers receive this one through getAccountSession.
     */
    AppPreferences getAppPreferences();

    /**
     * Handed to AppComponent callers by getDataManager.
     */
    SchedulerProvider getAppStateProvider();

    /**
     * The two SparseArrays differ only in element type. getRegistrationErrors forwards to this one
     * and getDeliveryErrors to the next, so keep the element types matched when editing either
     * side.
     */
    SparseArray<MessageViewTypes> getSparseDataProvider();

    SparseArray<CachedChat> getSparseInfoProvider();

    /**
     * Handed out as getConsultationApi.
     */
    GeneralApiService getGeneralApiService();

    /**
     * The three Subjects are told apart only by type. getChatReceiveSubject forwards to the
     * SyncRequest subject, getChatSendSubject to the NetworkStatus subject, and
     * getMessageAlertSubject to the MessageAlert subject.
     */
    Subject<SyncRequest, SyncRequest> getChatConverter();

    Subject<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus> getChatMessageConverter();

    Subject<MessageAlert, MessageAlert> getMessageAlertConverter();

    /**
     * Handed out as getChatSocketClient.
     */
    PendingRequestHolder getChatNet();

    /**
     * The Picasso client built from the app alone.
     */
    com.squareup.picasso.Picasso getOkHttpClient();

    /**
     * The Picasso client whose requests carry the WSSE header.
     */
    com.squareup.picasso.Picasso getPicassoClient();

    /**
     * AppComponent callers read this observable as getMessageAlertRelay.
     */
    rx.Observable<MessageAlert> getMessageAlertObservable();

    /**
     * Handed out as getTermsItems.
     */
    List<Interceptor> getInterceptors();

    /**
     * Handed out as getServerConfig.
     */
    EnvironmentConfig getNetworkConfig();

    /**
     * Each injectX method below fills one type's members, and the inject overloads further down
     * route AppComponent's calls to them.
     */
    void injectApp(App app);

    void injectRatingMessageViewHolder(RatingMessageViewHolder ratingMessageViewHolder);

    void injectImageMessageViewHolder(ImageMessageViewHolder imageMessageViewHolder);

    void injectPubNubService(PubNubService pubNubService);

    void injectRegionPickerWidget(RegionAndLanguagePickerWidget regionAndLanguagePickerWidget);

    /**
     * Reached through inject(BabylonAccountService); the default method below routes it here.
     */
    void injectAccountService(BabylonAccountService babylonAccountService);

    void injectBotMessageViewHolder(BotMessageViewHolder botMessageViewHolder);

    void injectAdapter(NotificationPagerAdapter adapter);

    void injectCreditCardPost(AddingCreditCardPost addingCreditCardPost);

    void injectHomePageBackbone(HomePageBackboneActivity homePageBackboneActivity);

    /**
     * Reached when RegistrationActivity.onCreate calls inject(this), before its super.onCreate.
     */
    void injectRegistration(RegistrationActivity registrationActivity);

    void injectHomePage(HomePageActivity homePageActivity);

    void injectConfirmGp(ConfirmGpActivity confirmGpActivity);

    void injectSignIn(SignInActivity signInActivity);

    void injectGpDetailsMap(GpDetailsMapActivity gpDetailsMapActivity);

    void injectDeepLinkAsk(DeepLinkAskActivity deepLinkAskActivity);

    void injectDeepLinkClinical(DeepLinkClinicalActivity deepLinkClinicalActivity);

    void injectDeepLinkFamily(DeepLinkFamilyAccountsActivity deepLinkFamilyAccountsActivity);

    void injectDeepLinkConsult(DeepLinkConsultActivity deepLinkConsultActivity);

    void injectDeepLinkHome(DeepLinkHomeActivity deepLinkHomeActivity);

    void injectDeepLinkMonitor(DeepLinkMonitorActivity deepLinkMonitorActivity);

    void injectDeepLinkSettings(DeepLinkSettingsActivity deepLinkSettingsActivity);

    void injectDeepLinkSubscription(DeepLinkSubscriptionActivity deepLinkSubscriptionActivity);

    void injectDeepLinkTestKit(DeepLinkTestKitActivity deepLinkTestKitActivity);

    void injectGpDetails(GPdeatailsActivity gPdeatailsActivity);

    void injectPasswordConfirm(PasswordConfirmActivity passwordConfirmActivity);

    void injectConsultationTransaction(ConsultationTransactionActivity consultationTransactionActivity);

    void injectAppointmentConfirmation(AppointmentConfirmationFragment appointmentConfirmationFragment);

    void injectRecordTransaction(RecordTransactionActivity recordTransactionActivity);

    void injectSelectSubscription(SelectSubscriptionTransactionActivity selectSubscriptionTransactionActivity);

    void injectPublicLauncher(PublicLauncherActivity publicLauncherActivity);

    void injectSettings(SettingsActivity settingsActivity);

    void injectShopCategories(ShopCategoriesActivity shopCategoriesActivity);

    /**
     * Used for the sign-out receiver, whose static sendSignOut is triggered by 401 replies.
     */
    void injectSignOutReceiver(SignOutBroadcastReceiver signOutBroadcastReceiver);

    void injectFragment(AskHistoryFragment askHistoryFragment);

    void injectCancelAppointment(CancelAppointmentFragment cancelAppointmentFragment);

    void injectDowngradeMembership(DowngradeMembershipFragment downgradeMembershipFragment);

    void injectOrderTest(OrderTestFragment orderTestFragment);

    void injectSurvey(SurveyFragment surveyFragment);

    void injectTermsPopup(TermsPopupActivity termsPopupActivity);

    void injectConsultProfile(ConsultProfileActivity consultProfileActivity);

    void injectDeliveryConfirmation(DeliveryConfirmationFragment deliveryConfirmationFragment);

    @Override
    default EnvironmentConfig getServerConfig() {
        // getServerConfig and getNetworkConfig return the same object, so changing the network
        // config binding changes both.
        return getNetworkConfig();
    }

    @Override
    default rx.Observable<MessageAlert> getMessageAlertRelay() {
        return getMessageAlertObservable();
    }

    @Override
    default SchedulerProvider getDataManager() {
        // getDataManager returns the SchedulerProvider, so code asking for it receives the
        // app-state provider bound above.
        return getAppStateProvider();
    }

    @Override
    default SparseArray<MessageViewTypes> getRegistrationErrors() {
        // Returns the SparseArray<MessageViewTypes>, not anything to do with registration.
        return getSparseDataProvider();
    }

    @Override
    default SparseArray<CachedChat> getDeliveryErrors() {
        // Returns the SparseArray<CachedChat>.
        return getSparseInfoProvider();
    }

    @Override
    default GeneralApiService getConsultationApi() {
        // Both names reach one GeneralApiService instance.
        return getGeneralApiService();
    }

    @Override
    default Subject<SyncRequest, SyncRequest> getChatReceiveSubject() {
        // A SyncRequest subject, despite the receive name.
        return getChatConverter();
    }

    @Override
    default Subject<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus> getChatSendSubject() {
        // A NetworkStatus subject, despite the send name.
        return getChatMessageConverter();
    }

    @Override
    default Subject<MessageAlert, MessageAlert> getMessageAlertSubject() {
        return getMessageAlertConverter();
    }

    @Override
    default PendingRequestHolder getChatSocketClient() {
        // Hands the PendingRequestHolder from getChatNet to callers that ask for the socket
        // client.
        return getChatNet();
    }

    @Override
    default com.squareup.picasso.Picasso getKongOkClient() {
        // Hands out the Picasso client that carries the WSSE header; getOkClient below hands out
        // the app-only one.
        return getPicassoClient();
    }

    @Override
    default com.squareup.picasso.Picasso getOkClient() {
        // The Picasso client built from the app alone, without the WSSE header.
        return getOkHttpClient();
    }

    @Override
    default List<Interceptor> getTermsItems() {
        // The OkHttp interceptor list, handed out under the name getTermsItems.
        return getInterceptors();
    }

    @Override
    default AppPreferences getAccountSession() {
        // The AppPreferences instance, handed out as the account session.
        return getAppPreferences();
    }

    /**
     * The inject overloads are chosen by the argument's static type at the call site, so
     * inject(this) from an App reaches injectApp. An implementation that overrides one of these
     * overloads bypasses its forwarding.
     */
    @Override
    default void inject(App instance) {
        injectApp(instance);
    }

    @Override
    default void inject(RatingMessageViewHolder instance) {
        injectRatingMessageViewHolder(instance);
    }

    @Override
    default void inject(ImageMessageViewHolder instance) {
        // Routes image message view holders to injectImageMessageViewHolder.
        injectImageMessageViewHolder(instance);
    }

    @Override
    default void inject(PubNubService instance) {
        injectPubNubService(instance);
    }

    @Override
    default void inject(RegionAndLanguagePickerWidget instance) {
        // The widget's overload forwards to injectRegionPickerWidget.
        injectRegionPickerWidget(instance);
    }

    @Override
    default void inject(BabylonAccountService instance) {
        // The account service's injection is routed through injectAccountService.
        injectAccountService(instance);
    }

    @Override
    default void inject(BotMessageViewHolder instance) {
        injectBotMessageViewHolder(instance);
    }

    @Override
    default void inject(NotificationPagerAdapter instance) {
        // Only a NotificationPagerAdapter argument selects this overload.
        injectAdapter(instance);
    }

    @Override
    default void inject(AddingCreditCardPost instance) {
        injectCreditCardPost(instance);
    }

    @Override
    default void inject(HomePageBackboneActivity instance) {
        injectHomePageBackbone(instance);
    }

    @Override
    default void inject(RegistrationActivity instance) {
        // This is the path that RegistrationActivity's inject(this) takes.
        injectRegistration(instance);
    }

    @Override
    default void inject(HomePageActivity instance) {
        injectHomePage(instance);
    }

    @Override
    default void inject(ConfirmGpActivity instance) {
        injectConfirmGp(instance);
    }

    @Override
    default void inject(SignInActivity instance) {
        // The sign-in screen's counterpart of the registration overload.
        injectSignIn(instance);
    }

    @Override
    default void inject(GpDetailsMapActivity instance) {
        injectGpDetailsMap(instance);
    }

    @Override
    default void inject(DeepLinkAskActivity instance) {
        injectDeepLinkAsk(instance);
    }

    @Override
    default void inject(DeepLinkClinicalActivity instance) {
        injectDeepLinkClinical(instance);
    }

    @Override
    default void inject(DeepLinkFamilyAccountsActivity instance) {
        // DeepLinkFamilyAccountsActivity forwards to injectDeepLinkFamily.
        injectDeepLinkFamily(instance);
    }

    @Override
    default void inject(DeepLinkConsultActivity instance) {
        injectDeepLinkConsult(instance);
    }

    @Override
    default void inject(DeepLinkHomeActivity instance) {
        injectDeepLinkHome(instance);
    }

    @Override
    default void inject(DeepLinkMonitorActivity instance) {
        injectDeepLinkMonitor(instance);
    }

    @Override
    default void inject(DeepLinkSettingsActivity instance) {
        // Every deep-link activity has its own overload and injector; a new one needs both lines.
        injectDeepLinkSettings(instance);
    }

    @Override
    default void inject(DeepLinkSubscriptionActivity instance) {
        injectDeepLinkSubscription(instance);
    }

    @Override
    default void inject(DeepLinkTestKitActivity instance) {
        injectDeepLinkTestKit(instance);
    }

    @Override
    default void inject(GPdeatailsActivity instance) {
        // GPdeatailsActivity forwards to injectGpDetails.
        injectGpDetails(instance);
    }

    @Override
    default void inject(PasswordConfirmActivity instance) {
        injectPasswordConfirm(instance);
    }

    @Override
    default void inject(ConsultationTransactionActivity instance) {
        injectConsultationTransaction(instance);
    }

    @Override
    default void inject(AppointmentConfirmationFragment instance) {
        // Fragments use the same forwarding as activities.
        injectAppointmentConfirmation(instance);
    }

    @Override
    default void inject(RecordTransactionActivity instance) {
        injectRecordTransaction(instance);
    }

    @Override
    default void inject(SelectSubscriptionTransactionActivity instance) {
        injectSelectSubscription(instance);
    }

    @Override
    default void inject(PublicLauncherActivity instance) {
        injectPublicLauncher(instance);
    }

    @Override
    default void inject(SettingsActivity instance) {
        // SettingsActivity forwards to injectSettings.
        injectSettings(instance);
    }

    @Override
    default void inject(ShopCategoriesActivity instance) {
        injectShopCategories(instance);
    }

    @Override
    default void inject(SignOutBroadcastReceiver instance) {
        // Routes the sign-out receiver to injectSignOutReceiver.
        injectSignOutReceiver(instance);
    }

    @Override
    default void inject(AskHistoryFragment instance) {
        // AskHistoryFragment forwards to the method named injectFragment.
        injectFragment(instance);
    }

    @Override
    default void inject(CancelAppointmentFragment instance) {
        injectCancelAppointment(instance);
    }

    @Override
    default void inject(DowngradeMembershipFragment instance) {
        injectDowngradeMembership(instance);
    }

    @Override
    default void inject(OrderTestFragment instance) {
        injectOrderTest(instance);
    }

    @Override
    default void inject(SurveyFragment instance) {
        // SurveyFragment forwards to injectSurvey.
        injectSurvey(instance);
    }

    @Override
    default void inject(TermsPopupActivity instance) {
        injectTermsPopup(instance);
    }

    @Override
    default void inject(ConsultProfileActivity instance) {
        // ConsultProfileActivity forwards to injectConsultProfile.
        injectConsultProfile(instance);
    }

    @Override
    default void inject(DeliveryConfirmationFragment instance) {
        // The last forward; any inject method AppComponent gains after this one needs its own
        // default method here.
        injectDeliveryConfirmation(instance);
    }
}
