/*
 * Contract of the application-wide dependency graph. The argument-free methods hand out objects
 * the graph holds, and each inject overload fills the injectable fields of an object that the
 * graph does not build itself, such as an activity, fragment, service, view holder or receiver.
 * DependencyGraph.appComponent builds this graph, and DependencyGraph.coreComponent passes it to
 * the core graph, which can use only the objects this interface lists.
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
import com.belvevia.v2.onboarding.api.OnboardingService;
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

public interface AppComponent {

    /**
     * Server URLs and service keys, supplied as an EnvironmentConfig.
     */
    EnvironmentConfig getServerConfig();

    ConsultationService getConsultationService();

    PatientDetailService getPatientDetailService();

    MapsApi getMapsApi();

    /**
     * A read-only Observable of MessageAlert values; the Subject returned by
     * getMessageAlertSubject also lets callers push values.
     */
    rx.Observable<MessageAlert> getMessageAlertRelay();

    SchedulerProvider getDataManager();

    /**
     * SparseArray maps int keys to values without boxing them; this one holds MessageViewTypes
     * values and the next one CachedChat values.
     */
    SparseArray<MessageViewTypes> getRegistrationErrors();

    SparseArray<CachedChat> getDeliveryErrors();

    ChatScriptService getChatScriptService();

    KongAuthenticationService getKongAuthenticationService();

    OnboardingService getOnboardingService();

    /**
     * The EventBus the graph supplies; events posted on it reach the subscribers registered on
     * that same bus.
     */
    org.greenrobot.eventbus.EventBus getEventBus();

    GeneralApiService getConsultationApi();

    /**
     * A Subject is both Observer and Observable, so holders can emit values as well as subscribe;
     * this one carries SyncRequest values and the next one ChatChannelListener.NetworkStatus
     * values.
     */
    rx.subjects.Subject<SyncRequest, SyncRequest> getChatReceiveSubject();

    rx.subjects.Subject<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus> getChatSendSubject();

    rx.subjects.Subject<MessageAlert, MessageAlert> getMessageAlertSubject();

    PendingRequestHolder getChatSocketClient();

    com.google.gson.Gson getGson();

    com.squareup.picasso.Picasso getKongOkClient();

    com.squareup.picasso.Picasso getOkClient();

    /**
     * A List of OkHttp Interceptor objects provided by the graph.
     */
    List<okhttp3.Interceptor> getTermsItems();

    /**
     * Returns the AppPreferences binding, the same type AccountSessionFactory takes from its
     * provider.
     */
    AppPreferences getAccountSession();

    /**
     * Exposes the App object itself so that dependent graphs, such as the core graph built in
     * DependencyGraph, can use it.
     */
    App getApp();

    /**
     * An inject overload is chosen by the argument's static type, so a subclass of a listed class
     * gets only the fields of the listed type and its supertypes, unless it has its own overload.
     */
    void inject(ConsultProfileActivity instance);

    void inject(GPdeatailsActivity instance);

    void inject(PasswordConfirmActivity instance);

    void inject(PublicLauncherActivity instance);

    void inject(ConfirmGpActivity instance);

    void inject(GpDetailsMapActivity instance);

    void inject(DeepLinkAskActivity instance);

    void inject(DeepLinkClinicalActivity instance);

    void inject(DeepLinkConsultActivity instance);

    void inject(DeepLinkFamilyAccountsActivity instance);

    void inject(DeepLinkHomeActivity instance);

    void inject(DeepLinkMonitorActivity instance);

    void inject(DeepLinkSettingsActivity instance);

    void inject(DeepLinkSubscriptionActivity instance);

    void inject(DeepLinkTestKitActivity instance);

    void inject(ConsultationTransactionActivity instance);

    void inject(RecordTransactionActivity instance);

    void inject(SelectSubscriptionTransactionActivity instance);

    void inject(SettingsActivity instance);

    void inject(ShopCategoriesActivity instance);

    /**
     * Non-UI classes, such as this adapter, a request object and a broadcast receiver, are also
     * injected by hand through these overloads.
     */
    void inject(NotificationPagerAdapter instance);

    void inject(AddingCreditCardPost instance);

    void inject(SignOutBroadcastReceiver instance);

    void inject(CancelAppointmentFragment instance);

    void inject(DowngradeMembershipFragment instance);

    void inject(SurveyFragment instance);

    void inject(AskHistoryFragment instance);

    void inject(AppointmentConfirmationFragment instance);

    void inject(DeliveryConfirmationFragment instance);

    void inject(OrderTestFragment instance);

    /**
     * The onboarding screens get their fields from this graph, while ChatComponent lists the chat
     * screens separately.
     */
    void inject(RegistrationActivity instance);

    void inject(SignInActivity instance);

    void inject(TermsPopupActivity instance);

    /**
     * Called from BabylonAccountService.onCreate before its binder is built; it sets the service's
     * jsonMapper field.
     */
    void inject(BabylonAccountService instance);

    void inject(BotMessageViewHolder instance);

    void inject(ImageMessageViewHolder instance);

    void inject(RatingMessageViewHolder instance);

    void inject(PubNubService instance);

    void inject(RegionAndLanguagePickerWidget instance);

    /**
     * App is both provided by getApp and injected here; injection fills its fields but does not
     * create it.
     */
    void inject(App instance);

    void inject(HomePageActivity instance);

    void inject(HomePageBackboneActivity instance);
}
