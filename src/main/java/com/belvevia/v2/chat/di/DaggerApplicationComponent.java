/*
 * Builds and holds the application's dependency graph for the lifetime of one component instance.
 * A Builder collects the application, network, config and core modules. The constructor then wires
 * every provider and members injector once, and the component's methods hand out instances or fill
 * the fields of activities, fragments, view holders and services. Values flow from the application
 * module (the App, preferences, resources, assets) into the environment config. From there they
 * reach the account session, the WSSE credentials and interceptor, the OkHttp client, the two
 * Retrofit instances and the service interfaces built on them. Providers wrapped by
 * ScopedProvider.create keep the first instance they produce, so every getter and injector that
 * reads one shares that object.
 */
package com.belvevia.v2.chat.di;

import android.content.res.AssetManager;
import android.content.res.Resources;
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
import com.belvevia.api.request.payments.AddingCreditCardPost;
import com.belvevia.api.request.payments.AddingCreditCardPost_MembersInjector;
import com.belvevia.broadcast.SignOutBroadcastReceiver;
import com.belvevia.broadcast.SignOutBroadcastReceiverInjector;
import com.belvevia.core.di.CoreComponentDependency;
import com.belvevia.fragment.CancelAppointmentFragment;
import com.belvevia.fragment.CancelAppointmentFragmentMembersInjector;
import com.belvevia.fragment.DowngradeMembershipFragment;
import com.belvevia.fragment.DowngradeMembershipFragmentMembersInjector;
import com.belvevia.fragment.SurveyFragment;
import com.belvevia.fragment.SurveyFragmentInjector;
import com.belvevia.fragment.payments.AppointmentConfirmationFragment;
import com.belvevia.fragment.shop.DeliveryConfirmationFragment;
import com.belvevia.v1.onboarding.RegistrationActivity;
import com.belvevia.v1.onboarding.SignInActivity;
import com.belvevia.v1.onboarding.TermsPopupActivity;
import com.belvevia.v2.accountmanager.BabylonAccountService;
import com.belvevia.v2.chat.di2.ApplicationModule;
import com.belvevia.v2.chat.di2.ChatClientFactory;
import com.belvevia.v2.chat.di2.ChatEventSubjectFactory;
import com.belvevia.v2.chat.di2.ChatMessageSubjectFactory;
import com.belvevia.v2.chat.di2.ChatScriptServiceFactory;
import com.belvevia.v2.chat.di2.ChatServiceFactory;
import com.belvevia.v2.chat.di2.ConfigModule;
import com.belvevia.v2.chat.di2.ConsultationServiceFactory;
import com.belvevia.v2.chat.di2.EmptyListFactory;
import com.belvevia.v2.chat.di2.GsonFactory;
import com.belvevia.v2.chat.di2.KongAuthenticationServiceFactory;
import com.belvevia.v2.chat.di2.LoggingInterceptorFactory;
import com.belvevia.v2.chat.di2.MapsApiFactory;
import com.belvevia.v2.chat.di2.MapsServiceFactory;
import com.belvevia.v2.chat.di2.MessageAlertFactory;
import com.belvevia.v2.chat.di2.MessageAlertProcessorFactory;
import com.belvevia.v2.chat.di2.NetworkModule;
import com.belvevia.v2.chat.di2.OkHttpClientFactory;
import com.belvevia.v2.chat.di2.OnboardingServiceFactory;
import com.belvevia.v2.chat.di2.PatientDetailServiceFactory;
import com.belvevia.v2.chat.di2.PlatformInterceptorFactory;
import com.belvevia.v2.chat.di2.RetrofitFactory;
import com.belvevia.v2.chat.di2.RetrofitFactory2;
import com.belvevia.v2.chat.di2.WsseCredentialsFactory;
import com.belvevia.v2.chat.di2.WsseInterceptorFactory;
import com.belvevia.v2.chat.di2.AppFactory;
import com.belvevia.v2.chat.di2.AssetsFactory;
import com.belvevia.v2.chat.di2.BasicHttpClientFactory;
import com.belvevia.v2.chat.di2.ConfigFactory;
import com.belvevia.v2.chat.di2.EnvironmentFactory;
import com.belvevia.v2.chat.di2.EventBusFactory;
import com.belvevia.v2.chat.di2.HttpClientFactory;
import com.belvevia.v2.chat.di2.ResourcesFactory;
import com.belvevia.v2.chat.di2.SchedulersFactory;
import com.belvevia.v2.chat.di2.SparseArrayFactory;
import com.belvevia.v2.chat.di2.ViewHoldersFactory;
import com.belvevia.v2.chat.adapter.viewholder.BotMessageViewHolder;
import com.belvevia.v2.chat.adapter.viewholder.BotMessageViewHolder_MembersInjector;
import com.belvevia.v2.chat.adapter.viewholder.ImageMessageViewHolder;
import com.belvevia.v2.chat.adapter.viewholder.ImageMessageViewHolder_MembersInjector;
import com.belvevia.v2.chat.adapter.viewholder.RatingMessageViewHolder;
import com.belvevia.v2.chat.adapter.viewholder.RatingMessageViewHolderMembersInjector;
import com.belvevia.v2.chat.net.ChatChannelListener;
import com.belvevia.v2.chat.net.PendingRequestHolder;
import com.belvevia.v2.chat.net.PubNubService;
import com.belvevia.v2.chat.net.PubNubServiceMembersInjector;
import com.belvevia.v2.chat.net.SyncRequest;
import com.belvevia.v2.network.MessageAlert;
import com.belvevia.v2.network.NetworkMonitor;
import com.belvevia.v2.network.NetworkMonitorFactory;
import com.belvevia.v2.onboarding.api.KongAuthenticationService;
import com.belvevia.v2.onboarding.api.OnboardingService;
import com.belvevia.v2.onboarding.presenter.RegionsPresenterFactory;
import com.belvevia.v2.onboarding.presenter.RegionPickerPresenter;
import com.belvevia.v2.onboarding.view.regionpickerwidget.RegionAndLanguagePickerWidget;
import com.belvevia.v2.onboarding.view.regionpickerwidget.RegionAndLanguagePickerWidget_MembersInjector;
import com.belvevia.v2.retrofit.chat.api.ChatScriptService;
import com.belvevia.v2.retrofit.general.ConsultationService;
import com.belvevia.v2.retrofit.general.GeneralApiService;
import com.belvevia.v2.retrofit.general.PatientDetailService;
import com.belvevia.v2.retrofit.maps.api.MapsApi;
import com.belvevia.v2.retrofit.maps.api.MapsService;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.ui.base.AppMembersInjector;
import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.scheduling.SchedulerProvider;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.accountmanager.AccountSessionFactory;
import com.belvevia.v2.accountmanager.AccountServiceMembersInjector;
import com.belvevia.v2.util.IntentFactory;
import com.belvevia.v2.util.IntentFactoryProvider;
import com.lanrenix.babylon.HomePageActivity;
import com.lanrenix.babylon.HomePageBackboneActivity;
import com.lanrenix.babylon.HomePageActivityMembersInjector;
import com.lanrenix.babylon.HomePageBackboneActivityMembersInjector;
import com.belvevia.adapter.NotificationPagerAdapter;
import com.belvevia.adapter.NotificationPagerAdapter_MembersInjector;
import com.belvevia.fragment.AskHistoryFragment;
import com.belvevia.fragment.AskHistoryFragment_MembersInjector;
import com.belvevia.fragment.OrderTestFragment;
import com.belvevia.fragment.OrderTestFragmentInjector;
import com.belvevia.fragment.shop.DeliveryConfirmationFragment_MembersInjector;
import com.belvevia.fragment.payments.AppointmentConfirmationFragmentInjector;
import com.belvevia.activity.ConsultProfileInjector;
import com.belvevia.activity.GPDetailsInjector;
import com.belvevia.activity.PasswordConfirmInjector;
import com.belvevia.activity.PublicLauncherActivityInjector;
import com.belvevia.activity.appointment.ConfirmGpActivity_MembersInjector;
import com.belvevia.activity.appointment.GpDetailsMapActivity_MembersInjector;
import com.belvevia.activity.deeplinks.DeepLinkAskActivityInjector;
import com.belvevia.activity.deeplinks.DeepLinkClinicalActivityInjector;
import com.belvevia.activity.deeplinks.DeepLinkConsultActivityInjector;
import com.belvevia.activity.deeplinks.DeepLinkFamilyAccountsActivityInjector;
import com.belvevia.activity.deeplinks.DeepLinkHomeActivityInjector;
import com.belvevia.activity.deeplinks.DeepLinkMonitorActivityInjector;
import com.belvevia.activity.deeplinks.DeepLinkSettingsActivityInjector;
import com.belvevia.activity.deeplinks.DeepLinkSubscriptionActivityInjector;
import com.belvevia.activity.deeplinks.DeepLinkTestKitActivityInjector;
import com.belvevia.activity.payments.ConsultationTransactionActivityMembersInjector;
import com.belvevia.activity.payments.RecordTransactionActivityInjector;
import com.belvevia.activity.payments.SelectSubscriptionTransactionActivityInjector;
import com.belvevia.activity.settings.SettingsActivityInjector;
import com.belvevia.activity.shop.ShopCategoriesActivity_MembersInjector;
import com.belvevia.v1.onboarding.RegistrationActivityMembersInjector;
import com.belvevia.v1.onboarding.SignInActivityMembersInjector;
import com.belvevia.v1.onboarding.TermsPopupActivityMembersInjector;
import com.belvevia.common.recycler.adapter.MessageViewTypes;
import com.belvevia.core.chat.model.CachedChat;

import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import rx.subjects.Subject;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.Retrofit;

/**
 * Implements ApplicationComponent by delegating each getter to one provider field and each inject
 * method to one members injector. Every field is assigned only during construction and never
 * replaced afterwards.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
	/**
	 * Built from appPreferencesProvider alone and read by most members injectors, including every
	 * one made in initializeSecondary, so it has to be assigned before any of them.
	 */
	private Provider<IntentFactory> intentFactoryProvider;
	/**
	 * Read only by injectApp; gives App its environment config and intent factory.
	 */
	private MembersInjector<App> appMembersInjector;
	private Provider<AppPreferences> appPreferencesProvider;
	private Provider<ChatChannelListener> chatChannelListenerProvider;
	/**
	 * Scoped provider from ChatClientFactory with no other inputs; getChatNet returns its cached
	 * instance.
	 */
	private Provider<PendingRequestHolder> chatNetProvider;
	private Provider<EnvironmentConfig> environmentConfigProvider;
	private Provider<EventBus> eventBusProvider;
	/**
	 * Holds the scoped SchedulerProvider from SchedulersFactory, returned by getAppStateProvider
	 * and passed to the region picker presenter.
	 */
	private Provider<SchedulerProvider> appStateProvider;
	private Provider<com.google.gson.Gson> gsonProvider;
	private Provider<NetworkMonitor> networkMonitorProvider;
	private Provider<SparseArray<MessageViewTypes>> sparseDataProvider;
	private Provider<SparseArray<CachedChat>> sparseInfoProvider;
	private Provider<ChatScriptService> chatScriptServiceProvider;
	private Provider<KongAuthenticationService> kongAuthServiceProvider;
	/**
	 * These three Rx subjects each come from a network module factory with no inputs and are
	 * scoped, so every caller of the matching getter shares one subject with the chat listener and
	 * the alert observable built from them.
	 */
	private Provider<Subject<SyncRequest, SyncRequest>> chatMessageConverterProvider;
	private Provider<Subject<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus>> chatSubjectProvider;
	private Provider<Subject<MessageAlert, MessageAlert>> messageAlertSubjectProvider;
	private Provider<com.squareup.picasso.Picasso> okHttpProvider;
	private Provider<com.squareup.picasso.Picasso> picassoClientProvider;
	/**
	 * Scoped Retrofit built from the OkHttp client alone and read only by the maps providers;
	 * secondaryRetrofitProvider also takes the environment config and is left unscoped.
	 */
	private Provider<Retrofit> retrofitProvider;
	private Provider<MapsService> mapsServiceProvider;
	private Provider<MapsApi> mapsApiProvider;
	private Provider<rx.Observable<MessageAlert>> messageAlertObservableProvider;
	private Provider<ConsultationService> consultationServiceProvider;
	private Provider<PatientDetailService> patientDetailServiceProvider;
	/**
	 * Filled from WsseCredentialsFactory using the account session; the WSSE interceptor and the
	 * PubNubService injector both read this same provider.
	 */
	private Provider<GeneralApiService> generalApiServiceProvider;
	private Provider<Interceptor> wsseInterceptorProvider;
	private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;
	private Provider<App> appProvider;
	private Provider<Resources> resourcesProvider;
	private Provider<AssetManager> assetsProvider;
	private Provider<Interceptor> platformInterceptorProvider;
	/**
	 * Scoped list from EmptyListFactory on the config module; the same list object goes to
	 * OkHttpClientFactory and out through getInterceptors.
	 */
	private Provider<List<Interceptor>> interceptorsProvider;
	/**
	 * Not wrapped in a ScopedProvider, so nothing here caches the client; whether each get builds
	 * a new one depends on OkHttpClientFactory.
	 */
	private Provider<OkHttpClient> okHttpClientProvider;
	/**
	 * Unscoped session built from the App and preferences; read by the WSSE credentials and by the
	 * public launcher injector.
	 */
	private Provider<AccountSession> accountSessionProvider;
	private Provider<Retrofit> secondaryRetrofitProvider;
	private Provider<OnboardingService> onboardingServiceProvider;
	/**
	 * RegionsPresenterFactory receives a no-op injector plus the onboarding service, schedulers
	 * and preferences; the result is not cached here.
	 */
	private Provider<RegionPickerPresenter> onboardingPresenterProvider;
	/**
	 * Each MembersInjector field from here down is read by exactly one inject method and fills
	 * fields of an instance the caller has already created.
	 */
	private MembersInjector<RegionAndLanguagePickerWidget> regionPickerWidgetInjector;
	private MembersInjector<BabylonAccountService> accountServiceInjector;
	private MembersInjector<BotMessageViewHolder> botMessageViewHolderInjector;
	private MembersInjector<ImageMessageViewHolder> imageMessageViewHolderInjector;
	private MembersInjector<RatingMessageViewHolder> ratingMessageViewHolderInjector;
	private MembersInjector<PubNubService> pubNubServiceInjector;
	private MembersInjector<NotificationPagerAdapter> adapterInjector;
	private MembersInjector<AddingCreditCardPost> creditCardPostInjector;
	private MembersInjector<HomePageBackboneActivity> homePageBackboneInjector;
	private MembersInjector<RegistrationActivity> registrationInjector;
	private MembersInjector<HomePageActivity> homePageInjector;
	private MembersInjector<ConfirmGpActivity> confirmGpInjector;
	private MembersInjector<SignInActivity> signInInjector;
	private MembersInjector<TermsPopupActivity> termsPopupInjector;
	private MembersInjector<GpDetailsMapActivity> gpDetailsMapInjector;
	private MembersInjector<DeepLinkAskActivity> deepLinkAskInjector;
	private MembersInjector<DeepLinkClinicalActivity> deepLinkClinicalInjector;
	private MembersInjector<DeepLinkFamilyAccountsActivity> deepLinkFamilyInjector;
	private MembersInjector<DeepLinkConsultActivity> deepLinkConsultInjector;
	private MembersInjector<DeepLinkHomeActivity> deepLinkHomeInjector;
	private MembersInjector<DeepLinkMonitorActivity> deepLinkMonitorInjector;
	private MembersInjector<DeepLinkSettingsActivity> deepLinkSettingsInjector;
	private MembersInjector<DeepLinkSubscriptionActivity> deepLinkSubscriptionInjector;
	private MembersInjector<DeepLinkTestKitActivity> deepLinkTestKitInjector;
	private MembersInjector<GPdeatailsActivity> gpDetailsInjector;
	private MembersInjector<PasswordConfirmActivity> passwordConfirmInjector;
	private MembersInjector<ConsultationTransactionActivity> consultationTransactionInjector;
	private MembersInjector<AppointmentConfirmationFragment> appointmentConfirmationInjector;
	private MembersInjector<RecordTransactionActivity> recordTransactionInjector;
	private MembersInjector<SelectSubscriptionTransactionActivity> selectSubscriptionInjector;
	private MembersInjector<PublicLauncherActivity> publicLauncherInjector;
	private MembersInjector<SettingsActivity> settingsInjector;
	private MembersInjector<ShopCategoriesActivity> shopCategoriesInjector;
	private MembersInjector<SignOutBroadcastReceiver> signOutReceiverInjector;
	private MembersInjector<AskHistoryFragment> fragmentInjector;
	private MembersInjector<CancelAppointmentFragment> cancelAppointmentInjector;
	private MembersInjector<DowngradeMembershipFragment> downgradeMembershipInjector;
	private MembersInjector<OrderTestFragment> orderTestInjector;
	private MembersInjector<SurveyFragment> surveyInjector;
	private MembersInjector<ConsultProfileActivity> consultProfileInjector;
	private MembersInjector<DeliveryConfirmationFragment> deliveryConfirmationInjector;

	/**
	 * Private, so the only way in is Builder.build, which has already checked the required
	 * modules. initialize must run before initializeSecondary because the latter reads
	 * intentFactoryProvider. The assert only runs when assertions are enabled; otherwise a null
	 * builder would fail on its first field access in initialize.
	 */
	private DaggerApplicationComponent(Builder builder) {
		assert builder != null;
		initialize(builder);
		initializeSecondary(builder);
	}

	/**
	 * Starts with no modules set; applicationModule and coreComponent must be supplied before
	 * build, or it throws.
	 */
	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Fills the provider graph in dependency order. Every factory argument is a field assigned on
	 * an earlier line of this method. Several providers are passed through dagger.internal.ScopedProvider.a before they
	 * are stored. Those that are not, such as resourcesProvider, assetsProvider, gsonProvider,
	 * okHttpClientProvider and secondaryRetrofitProvider, are stored exactly as their factory
	 * returns them. When moving a line, keep it below everything it reads.
	 */
	@SuppressWarnings("unchecked")
	private void initialize(final Builder builder) {
		// EnvironmentFactory yields the AppPreferences shared by the config, intent factory,
		// account session, region presenter and public launcher injector; scoping gives them all
		// one instance.
		this.appPreferencesProvider = dagger.internal.ScopedProvider.create(EnvironmentFactory.create(builder.applicationModuleHolder));
		// Scoped, so resources, the account session and both Picasso providers see the same App
		// object.
		this.appProvider = dagger.internal.ScopedProvider.create(AppFactory.create(builder.applicationModuleHolder));
		// Resources and assets are unscoped and chained: assets are derived from the resources
		// provider, which is derived from the App provider.
		this.resourcesProvider = ResourcesFactory.create(builder.applicationModuleHolder, appProvider);
		this.assetsProvider = AssetsFactory.create(builder.applicationModuleHolder, resourcesProvider);
		// Combines preferences with assets and is scoped, so every service and injector that reads
		// the config shares the one instance built on first use.
		this.environmentConfigProvider = dagger.internal.ScopedProvider.create(ConfigFactory.create(builder.configModuleHolder, appPreferencesProvider, assetsProvider));
		this.intentFactoryProvider = IntentFactoryProvider.create(appPreferencesProvider);
		// The no-op first argument means no supertype members are injected before App's own; the
		// same pattern repeats for every injector below.
		this.appMembersInjector = AppMembersInjector.create(MembersInjectors.<App>noOp(), environmentConfigProvider, intentFactoryProvider);
		this.eventBusProvider = dagger.internal.ScopedProvider.create(EventBusFactory.create(builder.applicationModuleHolder));
		// Rating and bot message view holders both receive the scoped EventBus, the same instance
		// getEventBus returns.
		this.ratingMessageViewHolderInjector = RatingMessageViewHolderMembersInjector.create(MembersInjectors.noOp(), eventBusProvider);
		// Session, credentials and WSSE interceptor form one chain; only the interceptor is
		// scoped, and PubNubService later reads the same credentials provider.
		this.accountSessionProvider = AccountSessionFactory.create(appProvider, appPreferencesProvider);
		this.generalApiServiceProvider = WsseCredentialsFactory.create(builder.networkModuleHolder, accountSessionProvider);
		this.wsseInterceptorProvider = dagger.internal.ScopedProvider.create(WsseInterceptorFactory.create(builder.networkModuleHolder, generalApiServiceProvider));
		// This Picasso provider takes the WSSE interceptor as input, unlike the one from
		// BasicHttpClientFactory; image message view holders are injected with this one.
		this.picassoClientProvider = dagger.internal.ScopedProvider.create(HttpClientFactory.create(builder.applicationModuleHolder, appProvider, wsseInterceptorProvider));
		this.imageMessageViewHolderInjector = ImageMessageViewHolder_MembersInjector.create(MembersInjectors.noOp(), picassoClientProvider);
		// The alert and network status subjects are scoped, so the chat channel listener built
		// below and the getters share them; messageAlertObservableProvider is later built from the
		// same alert subject.
		this.messageAlertSubjectProvider = dagger.internal.ScopedProvider.create(MessageAlertProcessorFactory.create(builder.networkModuleHolder));
		this.chatSubjectProvider = dagger.internal.ScopedProvider.create(ChatMessageSubjectFactory.create(builder.networkModuleHolder));
		// Gson is unscoped and is passed to NetworkMonitorFactory as a provider; whether getGson
		// and the monitor see the same Gson depends on GsonFactory.
		this.gsonProvider = GsonFactory.create(builder.networkModuleHolder);
		this.networkMonitorProvider = NetworkMonitorFactory.create(gsonProvider);
		// Takes the alert subject, the status subject and the network monitor; it is scoped, so
		// every PubNubService injected later shares one listener.
		this.chatChannelListenerProvider = dagger.internal.ScopedProvider.create(ChatServiceFactory.create(builder.networkModuleHolder, messageAlertSubjectProvider, chatSubjectProvider, networkMonitorProvider));
		this.pubNubServiceInjector = PubNubServiceMembersInjector.create(MembersInjectors.noOp(), generalApiServiceProvider, chatChannelListenerProvider, environmentConfigProvider);
		// The OkHttp client is assembled from the platform interceptor, the logging interceptor
		// and the scoped interceptor list; neither of the first two is scoped.
		this.platformInterceptorProvider = PlatformInterceptorFactory.create(builder.networkModuleHolder);
		this.loggingInterceptorProvider = LoggingInterceptorFactory.create(builder.networkModuleHolder);
		this.interceptorsProvider = dagger.internal.ScopedProvider.create(EmptyListFactory.create(builder.configModuleHolder));
		this.okHttpClientProvider = OkHttpClientFactory.create(builder.networkModuleHolder, platformInterceptorProvider, loggingInterceptorProvider, interceptorsProvider);
		// The second Retrofit combines the OkHttp client with the environment config and feeds the
		// onboarding and patient detail services.
		this.secondaryRetrofitProvider = RetrofitFactory2.create(builder.networkModuleHolder, okHttpClientProvider, environmentConfigProvider);
		this.onboardingServiceProvider = OnboardingServiceFactory.create(builder.networkModuleHolder, secondaryRetrofitProvider);
		// Schedulers are scoped while the presenter is not, so nothing here caches the presenter
		// handed to each region picker widget.
		this.appStateProvider = dagger.internal.ScopedProvider.create(SchedulersFactory.create(builder.applicationModuleHolder));
		this.onboardingPresenterProvider = RegionsPresenterFactory.create(MembersInjectors.<RegionPickerPresenter>noOp(), onboardingServiceProvider, appStateProvider, appPreferencesProvider);
		this.regionPickerWidgetInjector = RegionAndLanguagePickerWidget_MembersInjector.create(MembersInjectors.noOp(), onboardingPresenterProvider);
		// BabylonAccountService is injected with the intent factory only.
		this.accountServiceInjector = AccountServiceMembersInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
		this.botMessageViewHolderInjector = BotMessageViewHolder_MembersInjector.create(MembersInjectors.noOp(), eventBusProvider);
		// Both SparseArray providers come from the application module and are stored without
		// passing through dagger.internal.ScopedProvider.a.
		this.sparseDataProvider = ViewHoldersFactory.create(builder.applicationModuleHolder);
		this.sparseInfoProvider = SparseArrayFactory.create(builder.applicationModuleHolder);
		// Chat script and Kong services read the OkHttp client and config directly rather than
		// either Retrofit instance; both are scoped.
		this.chatScriptServiceProvider = dagger.internal.ScopedProvider.create(ChatScriptServiceFactory.create(builder.networkModuleHolder, okHttpClientProvider, environmentConfigProvider));
		this.kongAuthServiceProvider = dagger.internal.ScopedProvider.create(KongAuthenticationServiceFactory.create(builder.networkModuleHolder, okHttpClientProvider, environmentConfigProvider));
		// getChatConverter returns this subject; it is separate from the network status subject
		// returned by getChatMessageConverter.
		this.chatMessageConverterProvider = dagger.internal.ScopedProvider.create(ChatEventSubjectFactory.create(builder.networkModuleHolder));
		this.chatNetProvider = dagger.internal.ScopedProvider.create(ChatClientFactory.create(builder.networkModuleHolder));
		// This Picasso uses only the App and is what getOkHttpClient returns; it is a separate
		// provider from picassoClientProvider.
		this.okHttpProvider = dagger.internal.ScopedProvider.create(BasicHttpClientFactory.create(builder.applicationModuleHolder, appProvider));
		// Consultation service reads the OkHttp client and config directly, while patient details
		// go through the second Retrofit.
		this.consultationServiceProvider = dagger.internal.ScopedProvider.create(ConsultationServiceFactory.create(builder.networkModuleHolder, okHttpClientProvider, environmentConfigProvider));
		this.patientDetailServiceProvider = dagger.internal.ScopedProvider.create(PatientDetailServiceFactory.create(builder.networkModuleHolder, secondaryRetrofitProvider));
		// Maps chain: a scoped Retrofit over the OkHttp client, MapsService from it, then MapsApi
		// from the Retrofit, MapsService and config; only MapsApi is exposed, through getMapsApi.
		this.retrofitProvider = dagger.internal.ScopedProvider.create(RetrofitFactory.create(builder.networkModuleHolder, okHttpClientProvider));
		this.mapsServiceProvider = dagger.internal.ScopedProvider.create(MapsServiceFactory.create(builder.networkModuleHolder, retrofitProvider));
		this.mapsApiProvider = dagger.internal.ScopedProvider.create(MapsApiFactory.create(builder.networkModuleHolder, retrofitProvider, mapsServiceProvider, environmentConfigProvider));
		// Built from the same scoped alert subject that the chat channel listener receives.
		this.messageAlertObservableProvider = dagger.internal.ScopedProvider.create(MessageAlertFactory.create(builder.networkModuleHolder, messageAlertSubjectProvider));
		// Adapter and credit card injectors take only the config; the home, registration, GP and
		// sign-in injectors that follow take the config plus the intent factory.
		this.adapterInjector = NotificationPagerAdapter_MembersInjector.create(MembersInjectors.noOp(), environmentConfigProvider);
		this.creditCardPostInjector = AddingCreditCardPost_MembersInjector.create(MembersInjectors.noOp(), environmentConfigProvider);
		this.homePageBackboneInjector = HomePageBackboneActivityMembersInjector.create(MembersInjectors.<HomePageBackboneActivity>noOp(), environmentConfigProvider, intentFactoryProvider);
		this.registrationInjector = RegistrationActivityMembersInjector.create(MembersInjectors.noOp(), environmentConfigProvider, intentFactoryProvider);
		this.homePageInjector = HomePageActivityMembersInjector.create(MembersInjectors.<HomePageActivity>noOp(), environmentConfigProvider, intentFactoryProvider);
		this.confirmGpInjector = ConfirmGpActivity_MembersInjector.create(MembersInjectors.noOp(), environmentConfigProvider, intentFactoryProvider);
		this.signInInjector = SignInActivityMembersInjector.create(MembersInjectors.noOp(), environmentConfigProvider, intentFactoryProvider);
		this.gpDetailsMapInjector = GpDetailsMapActivity_MembersInjector.create(MembersInjectors.noOp(), environmentConfigProvider, intentFactoryProvider);
		// From here on, injectors take only the intent factory, except the public launcher.
		this.deepLinkAskInjector = DeepLinkAskActivityInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
		this.deepLinkClinicalInjector = DeepLinkClinicalActivityInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
		this.deepLinkFamilyInjector = DeepLinkFamilyAccountsActivityInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
		this.deepLinkConsultInjector = DeepLinkConsultActivityInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
		this.deepLinkHomeInjector = DeepLinkHomeActivityInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
		this.deepLinkMonitorInjector = DeepLinkMonitorActivityInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
		this.deepLinkSettingsInjector = DeepLinkSettingsActivityInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
		this.deepLinkSubscriptionInjector = DeepLinkSubscriptionActivityInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
		this.deepLinkTestKitInjector = DeepLinkTestKitActivityInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
		this.gpDetailsInjector = GPDetailsInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
		this.passwordConfirmInjector = PasswordConfirmInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
		this.consultationTransactionInjector = ConsultationTransactionActivityMembersInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
		this.appointmentConfirmationInjector = AppointmentConfirmationFragmentInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
		this.recordTransactionInjector = RecordTransactionActivityInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
		this.selectSubscriptionInjector = SelectSubscriptionTransactionActivityInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
		// The only activity injector that also receives preferences and the account session.
		this.publicLauncherInjector = PublicLauncherActivityInjector.create(MembersInjectors.noOp(), intentFactoryProvider, appPreferencesProvider, accountSessionProvider);
		this.settingsInjector = SettingsActivityInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
		this.shopCategoriesInjector = ShopCategoriesActivity_MembersInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
	}

	@SuppressWarnings("unchecked")
	private void initializeSecondary(final Builder builder) {
		// Every injector here reads only intentFactoryProvider, so this method depends on
		// initialize having assigned it.
		this.signOutReceiverInjector = SignOutBroadcastReceiverInjector.create(MembersInjectors.<SignOutBroadcastReceiver>noOp(), intentFactoryProvider);
		this.fragmentInjector = AskHistoryFragment_MembersInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
		this.cancelAppointmentInjector = CancelAppointmentFragmentMembersInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
		this.downgradeMembershipInjector = DowngradeMembershipFragmentMembersInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
		this.orderTestInjector = OrderTestFragmentInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
		this.surveyInjector = SurveyFragmentInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
		this.termsPopupInjector = TermsPopupActivityMembersInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
		this.consultProfileInjector = ConsultProfileInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
		this.deliveryConfirmationInjector = DeliveryConfirmationFragment_MembersInjector.create(MembersInjectors.noOp(), intentFactoryProvider);
	}

	@Override
	public void injectApp(App app) {
		// Sets App's config and intent factory fields from the shared providers.
		appMembersInjector.injectMembers(app);
	}

	@Override
	public void injectRatingMessageViewHolder(RatingMessageViewHolder ratingMessageViewHolder) {
		// Gives the view holder the shared EventBus.
		ratingMessageViewHolderInjector.injectMembers(ratingMessageViewHolder);
	}

	@Override
	public void injectImageMessageViewHolder(ImageMessageViewHolder imageMessageViewHolder) {
		// Gives the view holder the Picasso built with the WSSE interceptor.
		imageMessageViewHolderInjector.injectMembers(imageMessageViewHolder);
	}

	@Override
	public void injectPubNubService(PubNubService pubNubService) {
		// Fills PubNubService with the credentials, the shared scoped chat channel listener and
		// the config.
		pubNubServiceInjector.injectMembers(pubNubService);
	}

	@Override
	public void injectRegionPickerWidget(RegionAndLanguagePickerWidget regionAndLanguagePickerWidget) {
		// The widget gets whatever RegionsPresenterFactory returns, since the presenter provider
		// is unscoped.
		regionPickerWidgetInjector.injectMembers(regionAndLanguagePickerWidget);
	}

	@Override
	public void injectAccountService(BabylonAccountService babylonAccountService) {
		accountServiceInjector.injectMembers(babylonAccountService);
	}

	@Override
	public void injectBotMessageViewHolder(BotMessageViewHolder botMessageViewHolder) {
		botMessageViewHolderInjector.injectMembers(botMessageViewHolder);
	}

	/**
	 * Collects the modules for the component. Each setter rejects null with a NullPointerException
	 * naming its argument, and build fills in defaults only for the network and config modules.
	 */
	public static final class Builder {
		private CoreComponentDependency coreComponentHolder;
		private ApplicationModule applicationModuleHolder;
		private NetworkModule networkModuleHolder;
		private ConfigModule configModuleHolder;

		private Builder() {
		}

		public ApplicationComponent build() {
			// Checked first, so when both required modules are missing the message names
			// applicationModule.
			if (applicationModuleHolder == null) {
				throw new IllegalStateException("applicationModule must be set");
			}
			// Network and config modules are optional; build creates a default instance when
			// unset.
			if (this.networkModuleHolder == null) {
				this.networkModuleHolder = new NetworkModule();
			}
			if (this.configModuleHolder == null) {
				this.configModuleHolder = new ConfigModule();
			}
			// coreComponent is required; build throws instead of returning a component without it.
			if (this.coreComponentHolder == null) {
				throw new IllegalStateException("coreComponent must be set");
			}
			// Reached only with every holder non-null, so initialize never sees a missing module.
			return new DaggerApplicationComponent(this);
		}

		public Builder applicationModule(ApplicationModule applicationModule) {
			if (applicationModule == null) {
				throw new NullPointerException("applicationModule");
			}
			this.applicationModuleHolder = applicationModule;
			return this;
		}

		public Builder networkModule(NetworkModule networkModule) {
			if (networkModule == null) {
				throw new NullPointerException("networkModule");
			}
			this.networkModuleHolder = networkModule;
			return this;
		}

		/**
		 * Sets configModuleHolder, which keeps build from creating a default ConfigModule.
		 */
		public Builder releaseApplicationModule(ConfigModule releaseApplicationModule) {
			if (releaseApplicationModule == null) {
				throw new NullPointerException("releaseApplicationModule");
			}
			this.configModuleHolder = releaseApplicationModule;
			return this;
		}

		/**
		 * Required before build, which throws IllegalStateException when it was never set.
		 */
		public Builder coreComponent(CoreComponentDependency coreComponent) {
			if (coreComponent == null) {
				throw new NullPointerException("coreComponent");
			}
			this.coreComponentHolder = coreComponent;
			return this;
		}
	}

	@Override
	public App getApp() {
		// Scoped, so every call returns the same App.
		return appProvider.get();
	}

	@Override
	public AppPreferences getAppPreferences() {
		// Returns the scoped preferences shared with the config, session and launcher.
		return appPreferencesProvider.get();
	}

	@Override
	public SchedulerProvider getAppStateProvider() {
		return appStateProvider.get();
	}

	@Override
	public SparseArray<MessageViewTypes> getSparseDataProvider() {
		// Unscoped; whether repeated calls share one array depends on ViewHoldersFactory.
		return sparseDataProvider.get();
	}

	@Override
	public SparseArray<CachedChat> getSparseInfoProvider() {
		return sparseInfoProvider.get();
	}

	@Override
	public ChatScriptService getChatScriptService() {
		return chatScriptServiceProvider.get();
	}

	@Override
	public KongAuthenticationService getKongAuthenticationService() {
		return kongAuthServiceProvider.get();
	}

	@Override
	public OnboardingService getOnboardingService() {
		// Unscoped service built on the second Retrofit.
		return onboardingServiceProvider.get();
	}

	@Override
	public EventBus getEventBus() {
		return eventBusProvider.get();
	}

	@Override
	public GeneralApiService getGeneralApiService() {
		// Returns whatever WsseCredentialsFactory yields from the account session; not cached
		// here.
		return generalApiServiceProvider.get();
	}

	@Override
	public Subject<SyncRequest, SyncRequest> getChatConverter() {
		// Returns the shared scoped subject from ChatEventSubjectFactory.
		return chatMessageConverterProvider.get();
	}

	@Override
	public Subject<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus> getChatMessageConverter() {
		// Returns the network status subject that the chat channel listener was also given.
		return chatSubjectProvider.get();
	}

	@Override
	public Subject<MessageAlert, MessageAlert> getMessageAlertConverter() {
		// Returns the alert subject that both the chat listener and the alert observable were
		// built from.
		return messageAlertSubjectProvider.get();
	}

	@Override
	public PendingRequestHolder getChatNet() {
		return chatNetProvider.get();
	}

	@Override
	public com.google.gson.Gson getGson() {
		// Unscoped, unlike most network providers here.
		return gsonProvider.get();
	}

	@Override
	public com.squareup.picasso.Picasso getOkHttpClient() {
		// Returns the Picasso from BasicHttpClientFactory rather than an OkHttpClient.
		return okHttpProvider.get();
	}

	@Override
	public com.squareup.picasso.Picasso getPicassoClient() {
		// Returns the Picasso that was built with the WSSE interceptor.
		return picassoClientProvider.get();
	}

	@Override
	public ConsultationService getConsultationService() {
		return consultationServiceProvider.get();
	}

	@Override
	public PatientDetailService getPatientDetailService() {
		return patientDetailServiceProvider.get();
	}

	@Override
	public MapsApi getMapsApi() {
		// Returns the scoped MapsApi; its Retrofit and MapsService stay internal.
		return mapsApiProvider.get();
	}

	@Override
	public rx.Observable<MessageAlert> getMessageAlertObservable() {
		// Scoped observable derived from the shared alert subject.
		return messageAlertObservableProvider.get();
	}

	@Override
	public List<Interceptor> getInterceptors() {
		// The same list object that OkHttpClientFactory received.
		return interceptorsProvider.get();
	}

	@Override
	public EnvironmentConfig getNetworkConfig() {
		// Returns the shared scoped environment config.
		return environmentConfigProvider.get();
	}

	@Override
	public void injectAdapter(NotificationPagerAdapter adapter) {
		// Gives the adapter the environment config only.
		adapterInjector.injectMembers(adapter);
	}

	@Override
	public void injectCreditCardPost(AddingCreditCardPost addingCreditCardPost) {
		creditCardPostInjector.injectMembers(addingCreditCardPost);
	}

	@Override
	public void injectHomePageBackbone(HomePageBackboneActivity homePageBackboneActivity) {
		homePageBackboneInjector.injectMembers(homePageBackboneActivity);
	}

	@Override
	public void injectRegistration(RegistrationActivity registrationActivity) {
		// Registration gets the config and intent factory.
		registrationInjector.injectMembers(registrationActivity);
	}

	@Override
	public void injectHomePage(HomePageActivity homePageActivity) {
		homePageInjector.injectMembers(homePageActivity);
	}

	@Override
	public void injectConfirmGp(ConfirmGpActivity confirmGpActivity) {
		confirmGpInjector.injectMembers(confirmGpActivity);
	}

	@Override
	public void injectSignIn(SignInActivity signInActivity) {
		signInInjector.injectMembers(signInActivity);
	}

	@Override
	public void injectGpDetailsMap(GpDetailsMapActivity gpDetailsMapActivity) {
		gpDetailsMapInjector.injectMembers(gpDetailsMapActivity);
	}

	@Override
	public void injectDeepLinkAsk(DeepLinkAskActivity deepLinkAskActivity) {
		// This and the other deep link injections set only the intent factory.
		deepLinkAskInjector.injectMembers(deepLinkAskActivity);
	}

	@Override
	public void injectDeepLinkClinical(DeepLinkClinicalActivity deepLinkClinicalActivity) {
		deepLinkClinicalInjector.injectMembers(deepLinkClinicalActivity);
	}

	@Override
	public void injectDeepLinkFamily(DeepLinkFamilyAccountsActivity deepLinkFamilyAccountsActivity) {
		deepLinkFamilyInjector.injectMembers(deepLinkFamilyAccountsActivity);
	}

	@Override
	public void injectDeepLinkConsult(DeepLinkConsultActivity deepLinkConsultActivity) {
		deepLinkConsultInjector.injectMembers(deepLinkConsultActivity);
	}

	@Override
	public void injectDeepLinkHome(DeepLinkHomeActivity deepLinkHomeActivity) {
		deepLinkHomeInjector.injectMembers(deepLinkHomeActivity);
	}

	@Override
	public void injectDeepLinkMonitor(DeepLinkMonitorActivity deepLinkMonitorActivity) {
		deepLinkMonitorInjector.injectMembers(deepLinkMonitorActivity);
	}

	@Override
	public void injectDeepLinkSettings(DeepLinkSettingsActivity deepLinkSettingsActivity) {
		deepLinkSettingsInjector.injectMembers(deepLinkSettingsActivity);
	}

	@Override
	public void injectDeepLinkSubscription(DeepLinkSubscriptionActivity deepLinkSubscriptionActivity) {
		deepLinkSubscriptionInjector.injectMembers(deepLinkSubscriptionActivity);
	}

	@Override
	public void injectDeepLinkTestKit(DeepLinkTestKitActivity deepLinkTestKitActivity) {
		deepLinkTestKitInjector.injectMembers(deepLinkTestKitActivity);
	}

	@Override
	public void injectGpDetails(GPdeatailsActivity gPdeatailsActivity) {
		gpDetailsInjector.injectMembers(gPdeatailsActivity);
	}

	@Override
	public void injectPasswordConfirm(PasswordConfirmActivity passwordConfirmActivity) {
		passwordConfirmInjector.injectMembers(passwordConfirmActivity);
	}

	@Override
	public void injectConsultationTransaction(ConsultationTransactionActivity consultationTransactionActivity) {
		consultationTransactionInjector.injectMembers(consultationTransactionActivity);
	}

	@Override
	public void injectAppointmentConfirmation(AppointmentConfirmationFragment appointmentConfirmationFragment) {
		appointmentConfirmationInjector.injectMembers(appointmentConfirmationFragment);
	}

	@Override
	public void injectRecordTransaction(RecordTransactionActivity recordTransactionActivity) {
		recordTransactionInjector.injectMembers(recordTransactionActivity);
	}

	@Override
	public void injectSelectSubscription(SelectSubscriptionTransactionActivity selectSubscriptionTransactionActivity) {
		selectSubscriptionInjector.injectMembers(selectSubscriptionTransactionActivity);
	}

	@Override
	public void injectPublicLauncher(PublicLauncherActivity publicLauncherActivity) {
		// Also supplies preferences and the account session, unlike the other activities.
		publicLauncherInjector.injectMembers(publicLauncherActivity);
	}

	@Override
	public void injectSettings(SettingsActivity settingsActivity) {
		settingsInjector.injectMembers(settingsActivity);
	}

	@Override
	public void injectShopCategories(ShopCategoriesActivity shopCategoriesActivity) {
		shopCategoriesInjector.injectMembers(shopCategoriesActivity);
	}

	@Override
	public void injectSignOutReceiver(SignOutBroadcastReceiver signOutBroadcastReceiver) {
		// Built in initializeSecondary; sets only the intent factory.
		signOutReceiverInjector.injectMembers(signOutBroadcastReceiver);
	}

	@Override
	public void injectFragment(AskHistoryFragment askHistoryFragment) {
		fragmentInjector.injectMembers(askHistoryFragment);
	}

	@Override
	public void injectCancelAppointment(CancelAppointmentFragment cancelAppointmentFragment) {
		cancelAppointmentInjector.injectMembers(cancelAppointmentFragment);
	}

	@Override
	public void injectDowngradeMembership(DowngradeMembershipFragment downgradeMembershipFragment) {
		downgradeMembershipInjector.injectMembers(downgradeMembershipFragment);
	}

	@Override
	public void injectOrderTest(OrderTestFragment orderTestFragment) {
		orderTestInjector.injectMembers(orderTestFragment);
	}

	@Override
	public void injectSurvey(SurveyFragment surveyFragment) {
		surveyInjector.injectMembers(surveyFragment);
	}

	@Override
	public void injectTermsPopup(TermsPopupActivity termsPopupActivity) {
		termsPopupInjector.injectMembers(termsPopupActivity);
	}

	@Override
	public void injectConsultProfile(ConsultProfileActivity consultProfileActivity) {
		consultProfileInjector.injectMembers(consultProfileActivity);
	}

	@Override
	public void injectDeliveryConfirmation(DeliveryConfirmationFragment deliveryConfirmationFragment) {
		// Like every fragment injection here, it sets only the intent factory.
		deliveryConfirmationInjector.injectMembers(deliveryConfirmationFragment);
	}
}
