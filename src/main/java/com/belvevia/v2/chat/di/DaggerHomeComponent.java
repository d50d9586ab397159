/*
 * Builds the object graph for the home activity and four fragments from a Builder's modules and
 * two parent components. initialize wires, in dependency order, a chat pipeline of reply subjects
 * and state, a scoped ReplyRepository, a chat API, a channel listener and a scoped ChatSender into
 * ChatHomePresenter. Beside it runs a profile pipeline that feeds patient details and account data
 * into HomePresenter, while the appointments and notifications presenters take no inputs.
 * Parent-owned values are re-read on each get through pass-through factories that reject null, and
 * each inject method hands one screen to its prebuilt injector.
 */
package com.belvevia.v2.chat.di;

import android.support.test.espresso.idling.CountingIdlingResource;
import android.support.v4.app.FragmentManager;

import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.common.mvp.BasePresenterInjectorFactory;
import com.belvevia.common.mvp.ChatViewInjectorFactory;
import com.belvevia.widget.validation.FieldValidationListener;
import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.accountmanager.AccountSessionFactory;
import com.belvevia.v2.chat.di2.ChatMessageMapperFactory;
import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.chat.model.ReplyMapper;
import com.belvevia.v2.chat.net.ChatChannelListener;
import com.belvevia.v2.chat.net.ChatChannelListenerFactory;
import com.belvevia.v2.chat.net.ChatSender;
import com.belvevia.v2.chat.net.SyncRequest;
import com.belvevia.v2.chat.repository.SyncState;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.observable.ListChange;
import com.belvevia.v2.chat.di2.ChatModelProvider;
import com.belvevia.v2.chat.di2.ChatModule2;
import com.belvevia.v2.chat.di2.RemoteReplyTransformerFactory;
import com.belvevia.v2.chat.model.MapperFactory;
import com.belvevia.v2.chat.di2.StateTransformerFactory;
import com.belvevia.v2.chat.di2.ChatNetworkModule;
import com.belvevia.v2.chat.di2.ChatScope;
import com.belvevia.v2.chat.di2.ChatServiceProvider;
import com.belvevia.v2.chat.di2.ChatSessionFactory;
import com.belvevia.v2.chat.di2.ChatSettingsProvider;
import com.belvevia.v2.home.adapter.HomePagerAdapter;
import com.belvevia.v2.home.adapter.HomePagerAdapter_Factory;
import com.belvevia.v2.home.presenter.HomeFragmentPresenter;
import com.belvevia.v2.home.presenter.HomeFragmentPresenterFactory;
import com.belvevia.v2.home.presenter.ChatHomePresenter;
import com.belvevia.v2.home.presenter.ChatHomePresenterFactory;
import com.belvevia.v2.home.presenter.SecondaryHomePresenter;
import com.belvevia.v2.home.presenter.SecondaryHomePresenterFactory;
import com.belvevia.v2.home.presenter.HomePresenter;
import com.belvevia.v2.home.presenter.HomePresenterFactory;
import com.belvevia.v2.home.ui.AppointmentsFragment;
import com.belvevia.v2.home.ui.HomeActivity;
import com.belvevia.v2.home.ui.HomeActivity_MembersInjector;
import com.belvevia.v2.home.ui.HomeFragment;
import com.belvevia.v2.home.ui.HomeFragment_MembersInjector;
import com.belvevia.v2.home.ui.NotificationsFragment;
import com.belvevia.v2.home.ui.ProfileFragment;
import com.belvevia.v2.home.ui.ProfileFragment_MembersInjector;
import com.belvevia.v2.home.contract.HomeEvents;
import com.belvevia.v2.home.contract.HomeView;
import com.belvevia.v2.home.contract.ProfileEvents;
import com.belvevia.v2.home.contract.ProfileView;
import com.belvevia.v2.network.MessageAlert;
import com.belvevia.v2.network.NetworkMonitorFactory;
import com.belvevia.v2.network.NetworkMonitor;
import com.belvevia.v2.onboarding.api.KongAuthenticationService;
import com.belvevia.v2.retrofit.chat.api.ChatApiProvider;
import com.belvevia.v2.retrofit.chat.api.ChatScriptApi;
import com.belvevia.v2.retrofit.chat.api.ChatScriptService;
import com.belvevia.v2.retrofit.general.GeneralApiService;
import com.belvevia.v2.retrofit.general.PatientDetailService;
import com.belvevia.v2.retrofit.general.PatientDetailsRepository;
import com.belvevia.v2.retrofit.general.PatientDetailsRepositoryProvider;
import com.belvevia.v2.scheduling.SchedulerProvider;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.config.FeatureFlags;
import com.belvevia.v2.settings.FeatureFlagsFactory;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;
import com.belvevia.v2.util.IntentFactoryProvider;
import com.google.gson.Gson;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

/**
 * Dagger component wiring the home screen and its tabs.
 */
public final class DaggerHomeComponent implements ScreenComponent {

    private Provider<CountingIdlingResource> provideIdlingResourceProvider;
    private MembersInjector<BaseActivity2> baseActivityInjector;
    private Provider<FragmentManager> provideFragmentManagerProvider;
    private Provider<HomePagerAdapter> homePagerAdapterProvider;
    /**
     * Typed as a DebugDrawer and filled from the activity component's getRxSchedulers(); only the
     * home activity injector receives it.
     */
    private Provider<io.palaima.debugdrawer.DebugDrawer> getRxSchedulersProvider;
    private MembersInjector<HomeActivity> homeActivityInjector;

    private Provider<GeneralApiService> getConsultationApiProvider;
    /**
     * Subject of reply list changes supplied by ChatModule2; it is not scoped here and feeds only
     * the reply repository.
     */
    private Provider<rx.subjects.Subject<ListChange<RemoteReply>, ListChange<RemoteReply>>> chatSubjectProvider;
    private Provider<SyncState> replyStateProvider;
    private Provider<rx.subjects.Subject<SyncState, SyncState>> replyStateSubjectProvider;
    /**
     * Scoped: HomeFragment, ChatHomePresenter and the chat sender all get the same ReplyRepository
     * from one component instance.
     */
    private Provider<ReplyRepository> provideReplyRepositoryProvider;

    private Provider<ChatScriptService> provideChatScriptServiceProvider;
    private Provider<KongAuthenticationService> provideKongAuthenticationServiceProvider;
    private Provider<App> provideAppProvider;
    private Provider<AppPreferences> getAccountSessionProvider;
    private Provider<AccountSession> accountSessionProvider;
    private Provider<ChatScriptApi> provideChatApiProvider;
    /**
     * Typed as FeatureFlags, scoped, and built from the ChatNetworkModule; the chat sender is its
     * only consumer.
     */
    private Provider<FeatureFlags> chatSettingsProvider;
    private Provider<ReplyMapper> provideReplyMapperProvider;

    /**
     * Filled from the app component's getChatReceiveSubject() on each get; both the chat sender
     * and the chat presenter receive it.
     */
    private Provider<rx.subjects.Subject<SyncRequest, SyncRequest>> getChatSendSubjectProvider;
    private Provider<rx.subjects.Subject<MessageAlert, MessageAlert>> messageAlertSubjectProvider;
    /**
     * Filled from the app component's getChatSendSubject() on each get; the channel listener is
     * its only consumer.
     */
    private Provider<rx.subjects.Subject<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus>>
            getChatReceiveSubjectProvider;
    private Provider<Gson> gsonProvider;
    /**
     * Typed as NetworkMonitor, built from Gson, and passed on to the channel listener.
     */
    private Provider<NetworkMonitor> messageAlertUtilProvider;
    private Provider<ChatChannelListener> chatChannelListenerProvider;
    private Provider<SchedulerProvider> provideSchedulerProvider;
    /**
     * Typed as ChatSender and scoped; it draws on the ChatNetworkModule and eight providers,
     * including the repository, the settings and the channel listener.
     */
    private Provider<ChatSender> chatServiceProvider;
    private Provider<rx.Observable<MessageAlert>> getMessageAlertRelayProvider;

    private Provider<ChatHomePresenter> provideChatPresenterProvider;
    /**
     * Injector for the BaseMvpFragment members of HomeFragment, carrying the chat presenter.
     */
    private MembersInjector<BaseMvpFragment<HomeView, ChatHomePresenter, FieldValidationListener<HomeView>>>
            chatPresenterModule;
    private MembersInjector<HomeFragment> homeFragmentInjector;

    private Provider<HomeFragmentPresenter> appointmentsPresenterProvider;
    private MembersInjector<BaseMvpFragment<HomeEvents, HomeFragmentPresenter, FieldValidationListener<HomeEvents>>>
            appointmentsViewInjector;
    private MembersInjector<AppointmentsFragment> appointmentsFragmentInjector;

    private Provider<SecondaryHomePresenter> notificationsPresenterProvider;
    private MembersInjector<BaseMvpFragment<ProfileEvents, SecondaryHomePresenter, FieldValidationListener<ProfileEvents>>>
            notificationsViewInjector;
    private MembersInjector<NotificationsFragment> notificationsFragmentInjector;

    private Provider<PatientDetailService> providePatientDetailServiceProvider;
    private Provider<PatientDetailsRepository> patientDetailsRepositoryProvider;
    private Provider<HomePresenter> profilePresenterProvider;
    private MembersInjector<BaseMvpFragment<ProfileView, HomePresenter, FieldValidationListener<ProfileView>>>
            profileViewInjector;
    /**
     * Typed as Picasso and read from the app component; only the profile fragment receives it.
     */
    private Provider<com.squareup.picasso.Picasso> getKongOkClientProvider;
    private Provider<IntentFactory> intentFactoryProvider;
    private MembersInjector<ProfileFragment> profileFragmentInjector;

    /**
     * Private, so instances come only from Builder.build(); the assert only runs when the VM has
     * assertions enabled.
     */
    private DaggerHomeComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assigns providers in dependency order, and each create call captures the current field
     * values it is given. The longest chain runs gsonProvider, messageAlertUtilProvider,
     * chatChannelListenerProvider, chatServiceProvider, provideChatPresenterProvider,
     * chatPresenterModule, homeFragmentInjector; moving any link above its input would hand that
     * consumer null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.provideIdlingResourceProvider =
                new Factory<CountingIdlingResource>() {
                    // The activity component is copied into a final field when this factory is
                    // created, so later setter calls on the Builder do not reach it.
                    private final CoreComponent activityComponent = builder.activityComponent;

                    @Override
                    public CountingIdlingResource get() {
                        // Read on every get and not cached; a null from the parent is turned into
                        // a NullPointerException here.
                        CountingIdlingResource proxyProvider =
                                activityComponent.getIdlingResource();
                        if (proxyProvider == null) {
                            throw new NullPointerException(
                                    "Cannot return null from a non-@Nullable component method");
                        }
                        return proxyProvider;
                    }
                };

        // A no-op injector fills the supertype slot, so the idling resource is the only value
        // added at the BaseActivity2 level.
        this.baseActivityInjector = BasePresenterInjectorFactory.create(
                MembersInjectors.noOp(), provideIdlingResourceProvider);

        // Forwards to the activity's FragmentManager on each get; the pager adapter is built over
        // it.
        this.provideFragmentManagerProvider =
                new Factory<FragmentManager>() {
                    private final CoreComponent activityComponent = builder.activityComponent;

                    @Override
                    public FragmentManager get() {
                        FragmentManager proxyProvider =
                                activityComponent.getFragmentManager();
                        if (proxyProvider == null) {
                            throw new NullPointerException(
                                    "Cannot return null from a non-@Nullable component method");
                        }
                        return proxyProvider;
                    }
                };

        // Not scoped here; every get goes back to HomePagerAdapter_Factory with the activity's
        // FragmentManager.
        this.homePagerAdapterProvider =
                HomePagerAdapter_Factory.create(
                        MembersInjectors.noOp(),
                        provideFragmentManagerProvider);

        this.getRxSchedulersProvider =
                new Factory<io.palaima.debugdrawer.DebugDrawer>() {
                    private final CoreComponent activityComponent = builder.activityComponent;

                    @Override
                    public io.palaima.debugdrawer.DebugDrawer get() {
                        io.palaima.debugdrawer.DebugDrawer proxyProvider =
                                activityComponent.getRxSchedulers();
                        if (proxyProvider == null) {
                            throw new NullPointerException(
                                    "Cannot return null from a non-@Nullable component method");
                        }
                        return proxyProvider;
                    }
                };

        // The home activity gets the base members plus the pager adapter and the DebugDrawer.
        this.homeActivityInjector =
                HomeActivity_MembersInjector.create(
                        baseActivityInjector, homePagerAdapterProvider, getRxSchedulersProvider);

        // The consultation API has three consumers: the chat API, the chat sender and the chat
        // presenter.
        this.getConsultationApiProvider =
                new Factory<GeneralApiService>() {
                    private final AppComponent applicationComponent = builder.applicationComponent;

                    @Override
                    public GeneralApiService get() {
                        GeneralApiService proxyProvider =
                                applicationComponent.getConsultationApi();
                        if (proxyProvider == null) {
                            throw new NullPointerException(
                                    "Cannot return null from a non-@Nullable component method");
                        }
                        return proxyProvider;
                    }
                };

        // This and the next two lines take providers from ChatModule2; none is scoped on its own,
        // and all three feed the repository below.
        this.chatSubjectProvider =
                RemoteReplyTransformerFactory.create(builder.homeNetworkModule);

        this.replyStateProvider =
                ChatMessageMapperFactory.create(builder.homeNetworkModule);

        this.replyStateSubjectProvider =
                StateTransformerFactory.create(builder.homeNetworkModule);

        // Scoped, so whichever of HomeFragment, the presenter or the chat sender asks first causes
        // the one build, and the others get that same repository.
        // FeatureFlagsFactory.getInstance() is passed in directly rather than held in a field.
        this.provideReplyRepositoryProvider =
                ScopedProvider.create(ChatSessionFactory.create(
                        builder.homeNetworkModule,
                        FeatureFlagsFactory.getInstance(),
                        chatSubjectProvider,
                        replyStateProvider,
                        replyStateSubjectProvider));

        // This and the similar factories below forward to the app component on each get and reject
        // a null result with a NullPointerException.
        this.provideChatScriptServiceProvider =
                new Factory<ChatScriptService>() {
                    private final AppComponent applicationComponent = builder.applicationComponent;

                    @Override
                    public ChatScriptService get() {
                        ChatScriptService proxyProvider =
                                applicationComponent.getChatScriptService();
                        if (proxyProvider == null) {
                            throw new NullPointerException(
                                    "Cannot return null from a non-@Nullable component method");
                        }
                        return proxyProvider;
                    }
                };

        this.provideKongAuthenticationServiceProvider =
                new Factory<KongAuthenticationService>() {
                    private final AppComponent applicationComponent = builder.applicationComponent;

                    @Override
                    public KongAuthenticationService get() {
                        KongAuthenticationService proxyProvider =
                                applicationComponent.getKongAuthenticationService();
                        if (proxyProvider == null) {
                            throw new NullPointerException(
                                    "Cannot return null from a non-@Nullable component method");
                        }
                        return proxyProvider;
                    }
                };

        this.provideAppProvider =
                new Factory<App>() {
                    private final AppComponent applicationComponent = builder.applicationComponent;

                    @Override
                    public App get() {
                        App proxyProvider = applicationComponent.getApp();
                        if (proxyProvider == null) {
                            throw new NullPointerException(
                                    "Cannot return null from a non-@Nullable component method");
                        }
                        return proxyProvider;
                    }
                };

        this.getAccountSessionProvider =
                new Factory<AppPreferences>() {
                    private final AppComponent applicationComponent = builder.applicationComponent;

                    @Override
                    public AppPreferences get() {
                        AppPreferences proxyProvider =
                                applicationComponent.getAccountSession();
                        if (proxyProvider == null) {
                            throw new NullPointerException(
                                    "Cannot return null from a non-@Nullable component method");
                        }
                        return proxyProvider;
                    }
                };

        // Combines the App and the AppPreferences; the chat API, the patient details repository
        // and the profile presenter all consume it.
        this.accountSessionProvider =
                AccountSessionFactory.create(
                        provideAppProvider, getAccountSessionProvider);

        // Needs the chat script service, the authentication service, the consultation API and the
        // account session, so all four must be assigned first.
        this.provideChatApiProvider =
                ChatApiProvider.create(
                        provideChatScriptServiceProvider,
                        provideKongAuthenticationServiceProvider,
                        getConsultationApiProvider,
                        accountSessionProvider);

        // Scoped, so the chat sender sees one FeatureFlags object per component.
        this.chatSettingsProvider =
                ScopedProvider.create(
                        ChatSettingsProvider.create(builder.homeNavigationModule));

        // Not scoped here; each get goes back to ChatModelProvider with the ChatNetworkModule.
        this.provideReplyMapperProvider =
                ChatModelProvider.create(builder.homeNavigationModule);

        this.getChatSendSubjectProvider =
                new Factory<rx.subjects.Subject<SyncRequest, SyncRequest>>() {
                    private final AppComponent applicationComponent = builder.applicationComponent;

                    @Override
                    public rx.subjects.Subject<SyncRequest, SyncRequest> get() {
                        rx.subjects.Subject<SyncRequest, SyncRequest> proxyProvider =
                                applicationComponent.getChatReceiveSubject();
                        if (proxyProvider == null) {
                            throw new NullPointerException(
                                    "Cannot return null from a non-@Nullable component method");
                        }
                        return proxyProvider;
                    }
                };

        // The message alert subject goes only to the channel listener; the chat presenter reads
        // alerts through the relay further down instead.
        this.messageAlertSubjectProvider =
                new Factory<rx.subjects.Subject<MessageAlert, MessageAlert>>() {
                    private final AppComponent applicationComponent = builder.applicationComponent;

                    @Override
                    public rx.subjects.Subject<MessageAlert, MessageAlert> get() {
                        rx.subjects.Subject<MessageAlert, MessageAlert> proxyProvider =
                                applicationComponent.getMessageAlertSubject();
                        if (proxyProvider == null) {
                            throw new NullPointerException(
                                    "Cannot return null from a non-@Nullable component method");
                        }
                        return proxyProvider;
                    }
                };

        this.getChatReceiveSubjectProvider =
                new Factory<rx.subjects.Subject<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus>>() {
                    private final AppComponent applicationComponent = builder.applicationComponent;

                    @Override
                    public rx.subjects.Subject<ChatChannelListener.NetworkStatus,
                            ChatChannelListener.NetworkStatus> get() {
                        rx.subjects.Subject<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus> proxyProvider =
                                applicationComponent.getChatSendSubject();
                        if (proxyProvider == null) {
                            throw new NullPointerException(
                                    "Cannot return null from a non-@Nullable component method");
                        }
                        return proxyProvider;
                    }
                };

        // Gson is used here only to build the network monitor.
        this.gsonProvider =
                new Factory<Gson>() {
                    private final AppComponent applicationComponent = builder.applicationComponent;

                    @Override
                    public Gson get() {
                        Gson proxyProvider = applicationComponent.getGson();
                        if (proxyProvider == null) {
                            throw new NullPointerException(
                                    "Cannot return null from a non-@Nullable component method");
                        }
                        return proxyProvider;
                    }
                };

        this.messageAlertUtilProvider =
                NetworkMonitorFactory.create(gsonProvider);

        // Built with a no-op injector, so only its constructor inputs are set: the alert subject,
        // the NetworkStatus subject and the network monitor.
        this.chatChannelListenerProvider =
                ChatChannelListenerFactory.create(MembersInjectors.noOp(),
                        messageAlertSubjectProvider,
                        getChatReceiveSubjectProvider,
                        messageAlertUtilProvider);

        // Typed as SchedulerProvider and filled from getDataManager(); the chat sender, the chat
        // presenter and the patient details repository use it.
        this.provideSchedulerProvider =
                new Factory<SchedulerProvider>() {
                    private final AppComponent applicationComponent = builder.applicationComponent;

                    @Override
                    public SchedulerProvider get() {
                        SchedulerProvider proxyProvider =
                                applicationComponent.getDataManager();
                        if (proxyProvider == null) {
                            throw new NullPointerException(
                                    "Cannot return null from a non-@Nullable component method");
                        }
                        return proxyProvider;
                    }
                };

        // Scoped and assigned after all of its eight providers, which is why it sits at the end of
        // the chat pipeline.
        this.chatServiceProvider =
                ScopedProvider.create(ChatServiceProvider.create(
                        builder.homeNavigationModule,
                        provideReplyRepositoryProvider,
                        provideChatApiProvider,
                        getConsultationApiProvider,
                        chatSettingsProvider,
                        provideReplyMapperProvider,
                        getChatSendSubjectProvider,
                        chatChannelListenerProvider,
                        provideSchedulerProvider));

        // Exposes message alerts as an Observable from the app component; only the chat presenter
        // receives it.
        this.getMessageAlertRelayProvider =
                new Factory<rx.Observable<MessageAlert>>() {
                    private final AppComponent applicationComponent = builder.applicationComponent;

                    @Override
                    public rx.Observable<MessageAlert> get() {
                        rx.Observable<MessageAlert> proxyProvider =
                                applicationComponent.getMessageAlertRelay();
                        if (proxyProvider == null) {
                            throw new NullPointerException(
                                    "Cannot return null from a non-@Nullable component method");
                        }
                        return proxyProvider;
                    }
                };

        // Not scoped, so this component keeps no cached chat presenter. It gets the consultation
        // API, the scoped repository, the mapper from MapperFactory.getInstance(), the scoped
        // sender, the send subject, the alert relay and the schedulers.
        this.provideChatPresenterProvider =
                ChatHomePresenterFactory.create(MembersInjectors.noOp(),
                        getConsultationApiProvider,
                        provideReplyRepositoryProvider,
                        MapperFactory.getInstance(),
                        chatServiceProvider,
                        getChatSendSubjectProvider,
                        getMessageAlertRelayProvider,
                        provideSchedulerProvider);

        // Puts the chat presenter into the BaseMvpFragment fields of HomeFragment.
        this.chatPresenterModule = ChatViewInjectorFactory.create(
                MembersInjectors.noOp(), provideChatPresenterProvider);

        // HomeFragment also receives the scoped repository directly, so the fragment and its
        // presenter hold the same ReplyRepository.
        this.homeFragmentInjector =
                HomeFragment_MembersInjector.create(chatPresenterModule, provideReplyRepositoryProvider);

        // Created with only a no-op injector, so this presenter gets no dependencies from the
        // graph.
        this.appointmentsPresenterProvider =
                HomeFragmentPresenterFactory.create(MembersInjectors.noOp());

        this.appointmentsViewInjector =
                ChatViewInjectorFactory.create(MembersInjectors.noOp(), appointmentsPresenterProvider);

        // Delegates straight to the view injector, so AppointmentsFragment receives only its
        // BaseMvpFragment members.
        this.appointmentsFragmentInjector = MembersInjectors.delegatingTo(appointmentsViewInjector);

        // Like the appointments presenter, this one takes no dependencies from the graph.
        this.notificationsPresenterProvider =
                SecondaryHomePresenterFactory.create(MembersInjectors.noOp());

        this.notificationsViewInjector =
                ChatViewInjectorFactory.create(MembersInjectors.noOp(), notificationsPresenterProvider);

        // NotificationsFragment likewise receives only its BaseMvpFragment members.
        this.notificationsFragmentInjector = MembersInjectors.delegatingTo(notificationsViewInjector);

        this.providePatientDetailServiceProvider =
                new Factory<PatientDetailService>() {
                    private final AppComponent applicationComponent = builder.applicationComponent;

                    @Override
                    public PatientDetailService get() {
                        PatientDetailService proxyProvider =
                                applicationComponent.getPatientDetailService();
                        if (proxyProvider == null) {
                            throw new NullPointerException(
                                    "Cannot return null from a non-@Nullable component method");
                        }
                        return proxyProvider;
                    }
                };

        // Builds the patient details repository from the patient service, the schedulers and the
        // account session.
        this.patientDetailsRepositoryProvider =
                PatientDetailsRepositoryProvider.create(
                        providePatientDetailServiceProvider,
                        provideSchedulerProvider,
                        accountSessionProvider);

        // The profile presenter reads patient details through the repository and gets both the
        // account session and the raw preferences.
        this.profilePresenterProvider = HomePresenterFactory.create(
                MembersInjectors.noOp(),
                patientDetailsRepositoryProvider,
                accountSessionProvider,
                getAccountSessionProvider);

        this.profileViewInjector =
                ChatViewInjectorFactory.create(MembersInjectors.noOp(), profilePresenterProvider);

        this.getKongOkClientProvider =
                new Factory<com.squareup.picasso.Picasso>() {
                    private final AppComponent applicationComponent = builder.applicationComponent;

                    @Override
                    public com.squareup.picasso.Picasso get() {
                        com.squareup.picasso.Picasso proxyProvider = applicationComponent.getKongOkClient();
                        if (proxyProvider == null) {
                            throw new NullPointerException(
                                    "Cannot return null from a non-@Nullable component method");
                        }
                        return proxyProvider;
                    }
                };

        // Built from the preferences alone; only the profile fragment receives it.
        this.intentFactoryProvider =
                IntentFactoryProvider.create(getAccountSessionProvider);

        // The profile fragment gets its base members with the profile presenter, plus Picasso and
        // the intent factory.
        this.profileFragmentInjector =
                ProfileFragment_MembersInjector.create(
                        profileViewInjector,
                        getKongOkClientProvider,
                        intentFactoryProvider);
    }

    /**
     * Fills the base members, the pager adapter and the DebugDrawer of the activity.
     */
    @Override
    public void injectHomeActivity(HomeActivity activity) {
        homeActivityInjector.injectMembers(activity);

    }

    /**
     * Sets the chat presenter and the shared reply repository on the fragment.
     */
    @Override
    public void injectHomeFragment(HomeFragment fragment) {
        homeFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void injectAppointmentsFragment(AppointmentsFragment fragment) {
        appointmentsFragmentInjector.injectMembers(fragment);
    }

    /**
     * Takes a NotificationsFragment and runs the notifications injector on it.
     */
    @Override
    public void injectProfileView(NotificationsFragment fragment) {
        notificationsFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void injectProfileFragment(ProfileFragment fragment) {
        profileFragmentInjector.injectMembers(fragment);
    }

    /**
     * Collects three modules and two parent components; the modules are optional and the
     * components are required.
     */
    public static final class Builder {

        private ChatScope homePageModule;

        /**
         * Supplies the reply subjects, the reply state and the repository.
         */
        private ChatModule2 homeNetworkModule;

        /**
         * Supplies the settings, the reply mapper and the chat sender.
         */
        private ChatNetworkModule homeNavigationModule;

        private AppComponent applicationComponent;

        private CoreComponent activityComponent;

        private Builder() {
        }

        /**
         * Modules left unset get new default instances, while a missing parent component ends in
         * IllegalStateException; for example, setting only applicationComponent fails on
         * activityComponent.
         */
        public ScreenComponent build() {
            if (homePageModule == null) {
                this.homePageModule = new ChatScope();
            }
            if (homeNetworkModule == null) {
                this.homeNetworkModule = new ChatModule2();
            }
            if (homeNavigationModule == null) {
                this.homeNavigationModule = new ChatNetworkModule();
            }
            if (applicationComponent == null) {
                throw new IllegalStateException("applicationComponent must be set");
            }
            if (activityComponent == null) {
                throw new IllegalStateException("activityComponent must be set");
            }
            return new DaggerHomeComponent(this);
        }

        /**
         * Rejects null at once instead of deferring to build, and returns the builder for
         * chaining; a second call replaces the earlier value.
         */
        public Builder homePageModule(ChatScope homePageModule) {
            if (homePageModule == null) {
                throw new NullPointerException("homePageModule");
            }
            this.homePageModule = homePageModule;
            return this;
        }

        public Builder applicationComponent(final AppComponent applicationComponent) {
            if (applicationComponent == null) {
                throw new NullPointerException("applicationComponent");
            }
            this.applicationComponent = applicationComponent;
            return this;
        }

        public Builder activityComponent(final CoreComponent activityComponent) {
            if (activityComponent == null) {
                throw new NullPointerException("activityComponent");
            }
            this.activityComponent = activityComponent;
            return this;
        }
    }
}
