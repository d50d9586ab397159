/*
 * Builds the object graph for the chat history activity and fragment. initialize turns a Builder's
 * module and two parent components into a chain of providers and member injectors, and the two
 * inject methods fill a target's fields from that chain. Values owned by the parent components are
 * re-read on every get through small pass-through factories that reject null. The module-backed
 * chat item list, selection list, mapper, data source and item adapter are wrapped in
 * ScopedProvider, so one component instance hands out a single shared copy of each. Obtain a
 * component through builder().build(), which supplies a default module and requires both parent
 * components.
 */
package com.belvevia.v2.chat.di;

import android.support.test.espresso.idling.CountingIdlingResource;
import android.util.SparseArray;

import com.belvevia.core.chat.model.CachedChat;
import com.belvevia.core.list.adapter.MessageProvider;
import com.belvevia.common.recycler.adapter.MessageViewTypes;
import com.belvevia.core.ui.adapter.ViewTypeRegistry;
import com.belvevia.core.ui.adapter.ViewTypeRegistry_Factory;
import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.common.mvp.BasePresenterInjectorFactory;
import com.belvevia.common.mvp.ChatViewInjectorFactory;
import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.accountmanager.AccountSessionFactory;
import com.belvevia.v2.chat.di2.ChatHistoryModule;
import com.belvevia.v2.di.module.ChatHistoryModule_ProvideChatHistoryDataSourceFactory;
import com.belvevia.v2.di.module.ChatHistoryModule_ProvideChatHistoryRepositoryFactory;
import com.belvevia.v2.di.module.ChatHistoryModule_ProvideChatItemsFactory;
import com.belvevia.v2.di.module.ChatHistoryModule_ProvideItemAdapterFactory;
import com.belvevia.v2.di.module.ChatHistoryModule_ProvideSelectedChatItemsFactory;
import com.belvevia.v2.history.adapter.ChatListAdapter;
import com.belvevia.v2.history.adapter.delegate.ChatListDelegate;
import com.belvevia.v2.history.adapter.delegate.ChatListDelegateFactory;
import com.belvevia.v2.history.adapter.delegate.ChatListItemBinderFactory;
import com.belvevia.v2.history.model.ChatListItem;
import com.belvevia.v2.history.presenter.HistoryPresenter;
import com.belvevia.v2.history.presenter.HistoryPresenterFactory;
import com.belvevia.v2.history.mapper.ChatListMapper;
import com.belvevia.v2.history.ui.ChatHistoryActivity;
import com.belvevia.v2.history.ui.ChatHistoryFragment;
import com.belvevia.v2.history.ui.ChatHistoryFragment_MembersInjector;
import com.belvevia.v2.history.view.ChatHistoryView;
import com.belvevia.v2.onboarding.api.KongAuthenticationService;
import com.belvevia.v2.retrofit.chat.api.ChatApiProvider;
import com.belvevia.v2.retrofit.chat.api.ChatScriptApi;
import com.belvevia.v2.retrofit.chat.api.ChatScriptService;
import com.belvevia.v2.retrofit.general.GeneralApiService;
import com.belvevia.v2.scheduling.SchedulerProvider;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.ui.base.App;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

/**
 * Dagger component wiring the chat history screens.
 */
public final class DaggerChatHistoryComponent implements ChatHistoryComponent {
    /**
     * Source of the activity-level CountingIdlingResource; only the base activity injector
     * consumes it.
     */
    private Provider<CountingIdlingResource> provideIdlingResourceProvider;

    private MembersInjector<BaseActivity2> baseActivityInjector;

    private MembersInjector<ChatHistoryActivity> chatHistoryActivityMembersInjector;

    /**
     * Scoped, so the presenter, the data source and the fragment all receive the same ArrayList
     * object from one component instance.
     */
    private Provider<ArrayList<ChatListItem>> provideChatItemsProvider;

    private Provider<List<Integer>> provideSelectedChatItemsProvider;

    private Provider<ChatScriptService> provideChatScriptServiceProvider;

    private Provider<KongAuthenticationService> provideKongAuthenticationServiceProvider;

    private Provider<GeneralApiService> provideConsultationApiProvider;

    private Provider<App> provideAppProvider;

    /**
     * Typed as AppPreferences and filled from the app component's getAccountSession(); it is one
     * of the two inputs of accountSessionProvider.
     */
    private Provider<AppPreferences> getAccountSessionProvider;

    private Provider<AccountSession> accountSessionProvider;

    private Provider<ChatScriptApi> provideChatApiProvider;

    private Provider<EventBus> eventBusProvider;

    /**
     * Typed as ChatListMapper and scoped, so every presenter built by this component receives the
     * same mapper object.
     */
    private Provider<ChatListMapper> chatHistoryRepositoryProvider;

    /**
     * Typed as SchedulerProvider and filled from the app component's getDataManager() on each get.
     */
    private Provider<SchedulerProvider> getDataManagerProvider;

    /**
     * Not wrapped in ScopedProvider, so this component keeps no cached presenter; each use goes
     * back to HistoryPresenterFactory.
     */
    private Provider<HistoryPresenter> chatHistoryPresenterProvider;

    private MembersInjector<BaseMvpFragment<ChatHistoryView, HistoryPresenter, Object>>
        baseMvpFragmentMembersInjector;

    /**
     * Typed as ChatListAdapter and scoped; it is built over the shared chat item list.
     */
    private Provider<ChatListAdapter> chatHistoryDataSourceProvider;

    /**
     * This and the next SparseArray come straight from the app component and are the two inputs of
     * the ViewTypeRegistry.
     */
    private Provider<SparseArray<MessageViewTypes>> providesRegistrationErrorsProvider;

    private Provider<SparseArray<CachedChat>> providesDeliveryErrorsProvider;

    private Provider<ViewTypeRegistry> getAdapterFactoryProvider;

    private Provider<ChatListDelegate> chatItemDelegateProvider;

    private Provider<MessageProvider> itemAdapterProvider;

    /**
     * Injector used by inject(ChatHistoryFragment); it combines the base MVP fragment injector
     * with the item adapter and the chat item list.
     */
    private MembersInjector<ChatHistoryFragment> chatHistoryFragmentMembersInjector;

    /**
     * Private, so instances come only from Builder.build(), which has already checked the builder;
     * the assert only runs when the VM has assertions enabled.
     */
    private DaggerChatHistoryComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assigns every provider in dependency order. Each create call receives the current value of
     * the fields passed to it, so a field has to be set before any line that passes it on, or the
     * consumer is built around null. Called once, from the constructor.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.provideIdlingResourceProvider =
            new Factory<CountingIdlingResource>() {
                // The parent component is copied into a final field when this factory is created,
                // so later setter calls on the Builder do not reach it.
                private final CoreComponent activityComponent = builder.activityComponent;

                @Override
                public CountingIdlingResource get() {
                    // Read on every get and not cached; a null from the parent becomes a
                    // NullPointerException here instead of a null field in the activity.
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
        // injected at the BaseActivity2 level.
        this.baseActivityInjector =
            BasePresenterInjectorFactory.create(
                MembersInjectors.noOp(), provideIdlingResourceProvider);

        // The activity itself has nothing to inject beyond its base class.
        this.chatHistoryActivityMembersInjector =
            MembersInjectors.delegatingTo(baseActivityInjector);

        // ScopedProvider calls the module factory on the first get and returns that same list
        // afterwards; a second component built from builder() gets its own list.
        this.provideChatItemsProvider =
            ScopedProvider.create(ChatHistoryModule_ProvideChatItemsFactory.create(
                builder.chatHistoryModule));

        // Cached the same way as the chat items; the presenter is the only consumer of this
        // selection list.
        this.provideSelectedChatItemsProvider =
            ScopedProvider.create(ChatHistoryModule_ProvideSelectedChatItemsFactory.create(
                builder.chatHistoryModule));

        // This and the similar factories below forward to the app component on each get and turn a
        // null result into a NullPointerException with the same message.
        this.provideChatScriptServiceProvider =
            new Factory<ChatScriptService>() {
                private final AppComponent appComponent = builder.applicationComponent;

                @Override
                public ChatScriptService get() {
                    ChatScriptService proxyProvider =
                        appComponent.getChatScriptService();
                    if (proxyProvider == null) {
                        throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                    }
                    return proxyProvider;
                }
            };

        this.provideKongAuthenticationServiceProvider =
            new Factory<KongAuthenticationService>() {
                private final AppComponent appComponent = builder.applicationComponent;

                @Override
                public KongAuthenticationService get() {
                    KongAuthenticationService proxyProvider =
                        appComponent.getKongAuthenticationService();
                    if (proxyProvider == null) {
                        throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                    }
                    return proxyProvider;
                }
            };

        this.provideConsultationApiProvider =
            new Factory<GeneralApiService>() {
                private final AppComponent appComponent = builder.applicationComponent;

                @Override
                public GeneralApiService get() {
                    GeneralApiService proxyProvider =
                        appComponent.getConsultationApi();
                    if (proxyProvider == null) {
                        throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                    }
                    return proxyProvider;
                }
            };

        this.provideAppProvider =
            new Factory<App>() {
                private final AppComponent appComponent = builder.applicationComponent;

                @Override
                public App get() {
                    App proxyProvider = appComponent.getApp();
                    if (proxyProvider == null) {
                        throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                    }
                    return proxyProvider;
                }
            };

        this.getAccountSessionProvider =
            new Factory<AppPreferences>() {
                private final AppComponent appComponent = builder.applicationComponent;

                @Override
                public AppPreferences get() {
                    AppPreferences proxyProvider =
                        appComponent.getAccountSession();
                    if (proxyProvider == null) {
                        throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                    }
                    return proxyProvider;
                }
            };

        // Combines the App and the AppPreferences from the app component; not scoped, so this
        // component does not promise one shared AccountSession to its consumers.
        this.accountSessionProvider =
            AccountSessionFactory.create(
                provideAppProvider, getAccountSessionProvider);

        // The chat API depends on three app-level services plus the account session, so all four
        // providers must already be assigned above this line.
        this.provideChatApiProvider =
            ChatApiProvider.create(
                provideChatScriptServiceProvider,
                provideKongAuthenticationServiceProvider,
                provideConsultationApiProvider,
                accountSessionProvider);

        this.eventBusProvider =
            new Factory<EventBus>() {
                private final AppComponent appComponent = builder.applicationComponent;

                @Override
                public EventBus get() {
                    EventBus proxyProvider = appComponent.getEventBus();
                    if (proxyProvider == null) {
                        throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                    }
                    return proxyProvider;
                }
            };

        // Depends only on the module, so its only ordering constraint is to come before the
        // presenter line that consumes it.
        this.chatHistoryRepositoryProvider =
            ScopedProvider.create(
                ChatHistoryModule_ProvideChatHistoryRepositoryFactory.create(
                    builder.chatHistoryModule));

        this.getDataManagerProvider =
            new Factory<SchedulerProvider>() {
                private final AppComponent appComponent = builder.applicationComponent;

                @Override
                public SchedulerProvider get() {
                    SchedulerProvider proxyProvider =
                        appComponent.getDataManager();
                    if (proxyProvider == null) {
                        throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                    }
                    return proxyProvider;
                }
            };

        // The presenter receives the two shared lists, the chat API, the event bus, the mapper and
        // the schedulers; because the list providers are scoped, it works on the same chat item
        // list that the fragment and the data source receive.
        this.chatHistoryPresenterProvider =
            HistoryPresenterFactory.create(
                MembersInjectors.noOp(),
                provideChatItemsProvider,
                provideSelectedChatItemsProvider,
                provideChatApiProvider,
                eventBusProvider,
                chatHistoryRepositoryProvider,
                getDataManagerProvider);

        // Puts the presenter into the BaseMvpFragment fields; the fragment injector at the end
        // builds on this one.
        this.baseMvpFragmentMembersInjector =
            ChatViewInjectorFactory.create(
                MembersInjectors.noOp(), chatHistoryPresenterProvider);

        // Takes the chat item provider rather than a list, and since that provider is scoped, the
        // data source wraps the same list object the presenter holds.
        this.chatHistoryDataSourceProvider =
            ScopedProvider.create(
                ChatHistoryModule_ProvideChatHistoryDataSourceFactory.create(
                    builder.chatHistoryModule, provideChatItemsProvider));

        this.providesRegistrationErrorsProvider =
            new Factory<SparseArray<MessageViewTypes>>() {
                private final AppComponent appComponent = builder.applicationComponent;

                @Override
                public SparseArray<MessageViewTypes> get() {
                    SparseArray<MessageViewTypes> proxyProvider =
                        appComponent.getRegistrationErrors();
                    if (proxyProvider == null) {
                        throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                    }
                    return proxyProvider;
                }
            };

        this.providesDeliveryErrorsProvider =
            new Factory<SparseArray<CachedChat>>() {
                private final AppComponent appComponent = builder.applicationComponent;

                @Override
                public SparseArray<CachedChat> get() {
                    SparseArray<CachedChat> proxyProvider =
                        appComponent.getDeliveryErrors();
                    if (proxyProvider == null) {
                        throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                    }
                    return proxyProvider;
                }
            };

        // Not scoped here; every get goes back to ViewTypeRegistry_Factory with the two
        // SparseArrays from the app component.
        this.getAdapterFactoryProvider =
            ViewTypeRegistry_Factory.create(
                providesRegistrationErrorsProvider, providesDeliveryErrorsProvider);

        // The item binder factory is created inline and not kept in a field; only this delegate
        // uses it.
        this.chatItemDelegateProvider =
            ChatListDelegateFactory.create(
                ChatListItemBinderFactory.create(),
                eventBusProvider);

        // Scoped, so the fragment receives one adapter per component, tied to the scoped data
        // source, the view type registry and the delegate.
        this.itemAdapterProvider =
            ScopedProvider.create(ChatHistoryModule_ProvideItemAdapterFactory.create(
                builder.chatHistoryModule,
                chatHistoryDataSourceProvider,
                getAdapterFactoryProvider,
                chatItemDelegateProvider));

        // Assigned last because it needs the base fragment injector, the adapter and the chat item
        // provider; the list it hands the fragment is the same object the presenter and data
        // source hold.
        this.chatHistoryFragmentMembersInjector =
            ChatHistoryFragment_MembersInjector.create(
                baseMvpFragmentMembersInjector,
                itemAdapterProvider,
                provideChatItemsProvider);
    }

    /**
     * Fills the BaseActivity2 members, which in this graph means the idling resource only.
     */
    @Override
    public void inject(ChatHistoryActivity activity) {
        chatHistoryActivityMembersInjector.injectMembers(activity);
    }

    /**
     * Call once the fragment exists and before it touches its presenter, adapter or chat list,
     * since this call is what fills them.
     */
    @Override
    public void inject(ChatHistoryFragment fragment) {
        chatHistoryFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * Collects one module and two parent components; the module is optional and the components are
     * required.
     */
    public static final class Builder {
        private ChatHistoryModule chatHistoryModule;

        private AppComponent applicationComponent;
        
        private CoreComponent activityComponent;
        
        private Builder() {
        }

        /**
         * For example, builder().applicationComponent(app).activityComponent(core).build()
         * succeeds with a new default ChatHistoryModule, while leaving out activityComponent ends
         * in IllegalStateException. The component keeps no reference to the builder; initialize
         * copies what it needs.
         */
        public ChatHistoryComponent build() {
            if (chatHistoryModule == null) {
                this.chatHistoryModule = new ChatHistoryModule();
            }
            if (applicationComponent == null) {
                throw new IllegalStateException("applicationComponent must be set");
            }
            if (activityComponent == null) {
                throw new IllegalStateException("activityComponent must be set");
            }
            return new DaggerChatHistoryComponent(this);
        }

        /**
         * Each setter rejects null at once instead of deferring to build, and returns the builder
         * for chaining; a second call replaces the earlier value.
         */
        public Builder chatHistoryModule(ChatHistoryModule chatHistoryModule) {
            if (chatHistoryModule == null) {
                throw new NullPointerException("chatHistoryModule");
            }
            this.chatHistoryModule = chatHistoryModule;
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
