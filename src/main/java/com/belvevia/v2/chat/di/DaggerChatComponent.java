/*
 * Builds the object graph for the chat screen and uses it to fill the fields of chat activities,
 * fragments, input widgets and message view holders. Callers create it through Builder, which
 * needs both parent components and creates any chat module left unset. The constructor then runs
 * initialize and initializeRemaining, which assign the provider and injector fields in dependency
 * order. Values from the parent components are fetched again on every get() and rejected when
 * null. Bindings wrapped in ScopedProvider, such as the reply repository and the chat item list,
 * are made once per component instance and shared by everything built from it.
 */
package com.belvevia.v2.chat.di;

import android.content.Context;
import android.net.Uri;
import android.support.test.espresso.idling.CountingIdlingResource;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.LayoutInflater;

import com.belvevia.core.chat.model.CachedChat;
import com.belvevia.core.list.adapter.MessageProvider;
import com.belvevia.common.recycler.adapter.MessageViewTypes;
import com.belvevia.core.ui.adapter.ItemDataSource;
import com.belvevia.core.ui.adapter.ViewTypeRegistry;
import com.belvevia.core.ui.adapter.ViewTypeRegistry_Factory;
import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.common.mvp.BasePresenterInjectorFactory;
import com.belvevia.core.base.ChatFragmentInjector;
import com.belvevia.common.mvp.ChatImageSourceFactory;
import com.belvevia.common.mvp.ChatViewInjectorFactory;
import com.belvevia.widget.validation.FieldValidationListener;
import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.accountmanager.AccountSessionFactory;
import com.belvevia.v2.chat.adapter.ChatViewTypeModule;
import com.belvevia.v2.chat.adapter.ChatViewTypeModuleFactory;
import com.belvevia.v2.chat.adapter.binder.BotMessageBinderFactory;
import com.belvevia.v2.chat.adapter.binder.ImageMessageBinderFactory;
import com.belvevia.v2.chat.adapter.binder.LeafletBinderFactory;
import com.belvevia.v2.chat.adapter.binder.MapBinderFactory;
import com.belvevia.v2.chat.adapter.binder.RatingMessageBinderFactory;
import com.belvevia.v2.chat.adapter.binder.TypingBinder;
import com.belvevia.v2.chat.adapter.binder.TypingBinderFactory;
import com.belvevia.v2.chat.adapter.binder.UserMessageBinderFactory;
import com.belvevia.v2.chat.adapter.viewholder.LeafletViewHolder;
import com.belvevia.v2.chat.adapter.viewholder.LeafletViewHolder_MembersInjector;
import com.belvevia.v2.chat.adapter.viewholder.UserMessageViewHolder;
import com.belvevia.v2.chat.adapter.viewholder.UserMessageViewHolderMembersInjector;
import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.chat.model.ImageFileCreator;
import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.chat.model.ReplyMapper;
import com.belvevia.v2.chat.navigation.ChatNavigator;
import com.belvevia.v2.chat.navigation.ChatNavigatorFactory;
import com.belvevia.v2.chat.net.ChatChannelListener;
import com.belvevia.v2.chat.net.ChatChannelListenerFactory;
import com.belvevia.v2.chat.net.ChatSender;
import com.belvevia.v2.chat.net.ChatSubjects;
import com.belvevia.v2.chat.net.ChatSubjectsFactory;
import com.belvevia.v2.chat.net.ElementListener;
import com.belvevia.v2.chat.net.PendingRequestHolder;
import com.belvevia.v2.chat.net.ReplySyncHandler;
import com.belvevia.v2.chat.net.SyncRequest;
import com.belvevia.v2.chat.net.UriParser;
import com.belvevia.v2.chat.presenter.AskInputPresenter;
import com.belvevia.v2.chat.presenter.ChatPresenter;
import com.belvevia.v2.chat.presenter.ChatToolbarPresenter;
import com.belvevia.v2.chat.presenter.ChatToolbarPresenterFactory;
import com.belvevia.v2.chat.presenter.ChatViewPresenterFactory;
import com.belvevia.v2.chat.presenter.DatePickerPresenter;
import com.belvevia.v2.chat.presenter.ChatPresenterFactory2;
import com.belvevia.v2.chat.presenter.ImagePresenter;
import com.belvevia.v2.chat.presenter.ImagePresenterFactory;
import com.belvevia.v2.chat.presenter.OptionListPresenter;
import com.belvevia.v2.chat.presenter.OptionListPresenterFactory;
import com.belvevia.v2.chat.presenter.OptionsPresenter;
import com.belvevia.v2.chat.presenter.OptionsPresenterFactory;
import com.belvevia.v2.chat.presenter.TextInputPresenter;
import com.belvevia.v2.chat.presenter.TextInputPresenterFactory;
import com.belvevia.v2.chat.presenter.WeightPresenter;
import com.belvevia.v2.chat.repository.AttachmentRepository;
import com.belvevia.v2.chat.repository.ChatNodeRepository;
import com.belvevia.v2.chat.repository.ConversationMeta;
import com.belvevia.v2.chat.repository.ReplyNodeSynchronizer;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.chat.repository.SyncState;
import com.belvevia.v2.chat.ui.ChatActivity;
import com.belvevia.v2.chat.ui.ChatActivityInjectorFactory;
import com.belvevia.v2.chat.ui.ChatFragment;
import com.belvevia.v2.chat.ui.ChatFragmentInjectorFactory;
import com.belvevia.v2.chat.ui.ChatImageSourceDialogFragment;
import com.belvevia.v2.chat.ui.ChatImageSourceInjectorFactory;
import com.belvevia.v2.chat.view.ChatToolbarView;
import com.belvevia.v2.chat.view.ChatView;
import com.belvevia.v2.chat.widget.AskTextInputInjectorFactory;
import com.belvevia.v2.chat.widget.AskTextViewInputWidget;
import com.belvevia.v2.chat.widget.AttachmentViewInjectorFactory;
import com.belvevia.v2.chat.widget.AttachmentViewWidget;
import com.belvevia.v2.chat.widget.DateInputInjectorFactory;
import com.belvevia.v2.chat.widget.DateViewInputWidget;
import com.belvevia.v2.chat.widget.NonScrollingOptionsInjectorFactory;
import com.belvevia.v2.chat.widget.NonScrollingOptionsWidget;
import com.belvevia.v2.chat.widget.ScrollingOptionsInjectorFactory;
import com.belvevia.v2.chat.widget.ScrollingOptionsWidget;
import com.belvevia.v2.chat.widget.TextInputInjectorFactory;
import com.belvevia.v2.chat.widget.TextInputWidget;
import com.belvevia.v2.chat.widget.WeightInputInjectorFactory;
import com.belvevia.v2.chat.widget.WeightViewInputWidget;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.config.FeatureFlags;
import com.belvevia.v2.settings.FeatureFlagsFactory;
import com.belvevia.v2.scheduling.SchedulerProvider;
import com.belvevia.v2.chat.di2.ChatAdapterProvider;
import com.belvevia.v2.chat.di2.ChatArgsProvider;
import com.belvevia.v2.chat.di2.ChatControllerProvider;
import com.belvevia.v2.chat.di2.ChatModule2;
import com.belvevia.v2.chat.di2.ChatItemsProvider;
import com.belvevia.v2.chat.di2.ChatMessageMapperFactory;
import com.belvevia.v2.chat.di2.ChatMessagesProvider;
import com.belvevia.v2.chat.di2.ChatModelProvider;
import com.belvevia.v2.chat.di2.ChatModule;
import com.belvevia.v2.chat.di2.ChatNetClientProvider;
import com.belvevia.v2.chat.di2.ChatNetworkModule;
import com.belvevia.v2.chat.di2.ChatPresenterProvider;
import com.belvevia.v2.chat.di2.ChatRepositoryProvider;
import com.belvevia.v2.chat.di2.ChatServiceProvider;
import com.belvevia.v2.chat.di2.ChatSessionFactory;
import com.belvevia.v2.chat.di2.ChatSettingsProvider;
import com.belvevia.v2.chat.di2.ChatStateProvider;
import com.belvevia.v2.chat.di2.ConversationHandlerProvider;
import com.belvevia.v2.chat.di2.MessageListProvider;
import com.belvevia.v2.chat.di2.MessageTransformerFactory;
import com.belvevia.v2.chat.di2.RemoteReplyServiceFactory;
import com.belvevia.v2.chat.di2.RemoteReplyTransformerFactory;
import com.belvevia.v2.chat.di2.ChatPresenterFactory;
import com.belvevia.v2.chat.di2.StateTransformerFactory;
import com.belvevia.v2.chat.di2.UploadManagerFactory;
import com.belvevia.v2.chat.di2.UriTransformerFactory;
import com.belvevia.v2.network.MessageAlert;
import com.belvevia.v2.network.NetworkMonitor;
import com.belvevia.v2.network.NetworkMonitorFactory;
import com.belvevia.v2.observable.ListChange;
import com.belvevia.v2.onboarding.api.KongAuthenticationService;
import com.belvevia.v2.retrofit.chat.api.ChatApiProvider;
import com.belvevia.v2.retrofit.chat.api.ChatScriptApi;
import com.belvevia.v2.retrofit.chat.api.ChatScriptService;
import com.belvevia.v2.retrofit.general.GeneralApiService;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;
import com.belvevia.v2.util.IntentFactoryProvider;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ChatComponent with six getters that pass through to the activity-level component and
 * twelve inject methods, each of which hands its target to one prebuilt MembersInjector. Nothing
 * is built lazily at the field level: every field is assigned during construction and only read
 * after that.
 */
public final class DaggerChatComponent implements ChatComponent {

    /**
     * The assert only fires when the JVM runs with assertions enabled. Builder.build is the only
     * caller and never passes null, so the check is a guard rather than a code path.
     */
    private DaggerChatComponent(Builder builder) {
        assert builder != null;
        initialize(builder);

        // Must run after initialize. It reads replyRepositoryProvider,
        // attachmentRepositoryProvider and generalApiServiceProvider. Those fields are still null
        // until initialize has assigned them, and a null would be captured by the factories
        // created here.
        initializeRemaining(builder);

    }

    /**
     * Starts the only way to get an instance, because the constructor is private. Each call
     * returns a fresh Builder with no modules or parent components set.
     */
    public static Builder builder() {
        return new Builder();
    }




    /**
     * Provider fields give a value on each get(), either by calling a parent component or through
     * a factory. MembersInjector fields fill the injectable fields of an object that already
     * exists. All of them are set once in initialize or initializeRemaining.
     */
    private javax.inject.Provider<CountingIdlingResource> countingIdlingResourceProvider;
    private dagger.MembersInjector<BaseActivity2> baseActivityMembersInjector;
    private javax.inject.Provider<BaseActivity2> baseActivityProvider;

    private javax.inject.Provider<Context> contextProvider;

    private javax.inject.Provider<FragmentManager> fragmentManagerProvider;

    /**
     * Despite the field name, this yields the DebugDrawer that the activity component returns from
     * getRxSchedulers. The getRxSchedulers method below exposes it unchanged.
     */
    private javax.inject.Provider<io.palaima.debugdrawer.DebugDrawer> lifecycleListenerProvider;

    private javax.inject.Provider<LayoutInflater> layoutInflaterProvider;

    private javax.inject.Provider<EventBus> eventBusProvider;

    private dagger.MembersInjector<ChatActivity> chatActivityMembersInjector;
    /**
     * Comes from the chat data module (ChatModule2) and is not scoped, so each get() goes back to
     * the module's factory. The value is only used as an input to the scoped reply repository.
     */
    private javax.inject.Provider<rx.subjects.Subject<ListChange<RemoteReply>, ListChange<RemoteReply>>> replyTransformerProvider;
    private javax.inject.Provider<SyncState> syncStateProvider;
    private javax.inject.Provider<rx.subjects.Subject<SyncState, SyncState>> syncStateTransformerProvider;
    /**
     * Scoped, so one ReplyRepository exists per component instance. The sender, the sync handlers,
     * the presenters, the input widgets and the view holders all get that same instance. This is
     * what lets state written by one widget be seen by the others.
     */
    private javax.inject.Provider<ReplyRepository> replyRepositoryProvider;
    private javax.inject.Provider<ChatScriptService> chatScriptServiceProvider;

    private javax.inject.Provider<KongAuthenticationService> kongAuthenticationServiceProvider;

    private javax.inject.Provider<GeneralApiService> generalApiServiceProvider;

    private javax.inject.Provider<App> appProvider;

    private javax.inject.Provider<AppPreferences> appPreferencesProvider;

    /**
     * Not scoped: each get() builds through AccountSessionFactory from the app and preference
     * providers. It is only consumed by chatApiProvider.
     */
    private javax.inject.Provider<AccountSession> accountSessionProvider;
    private javax.inject.Provider<ChatScriptApi> chatApiProvider;
    private javax.inject.Provider<FeatureFlags> featureFlagsProvider;
    private javax.inject.Provider<ReplyMapper> replyMapperProvider;
    private javax.inject.Provider<rx.subjects.Subject<SyncRequest, SyncRequest>> syncRequestTransformerProvider;

    private javax.inject.Provider<rx.subjects.Subject<MessageAlert, MessageAlert>> messageAlertTransformerProvider;
    private javax.inject.Provider<rx.subjects.Subject<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus>> networkStatusTransformerProvider;

    private javax.inject.Provider<com.google.gson.Gson> gsonProvider;
    private javax.inject.Provider<NetworkMonitor> networkMonitorProvider;
    private javax.inject.Provider<ChatChannelListener> chatChannelListenerProvider;
    private javax.inject.Provider<SchedulerProvider> schedulerProvider;
    private javax.inject.Provider<ChatSender> chatSenderProvider;
    private javax.inject.Provider<ReplySyncHandler> replySyncHandlerProvider;
    /**
     * The backing list for chat items. It is scoped, so chatNodeRepositoryProvider and
     * messagesProvider wrap the same ArrayList, and a change made through one is visible through
     * the other.
     */
    private javax.inject.Provider<ArrayList<ChatItem>> chatItemsProvider;
    private javax.inject.Provider<rx.subjects.Subject<ListChange<ChatItem>, ListChange<ChatItem>>> changesTransformerProvider;
    private javax.inject.Provider<ChatNodeRepository> chatNodeRepositoryProvider;
    private javax.inject.Provider<ReplyNodeSynchronizer> replyNodeSynchronizerProvider;
    private javax.inject.Provider<List<ChatItem>> messagesProvider;
    /**
     * Built on messagesProvider rather than on the raw list, and it is what the chat presenter
     * receives as its item source.
     */
    private javax.inject.Provider<ItemDataSource<ChatItem>> pagedMessagesProvider;
    private javax.inject.Provider<rx.subjects.Subject<ListChange<Uri>, ListChange<Uri>>> uriTransformerProvider;
    private javax.inject.Provider<AttachmentRepository> attachmentRepositoryProvider;
    private javax.inject.Provider<IntentFactory> intentFactoryProvider;
    private javax.inject.Provider<ChatNavigator> chatNavigatorProvider;
    private javax.inject.Provider<rx.Observable<MessageAlert>> messageAlertRelayProvider;

    private javax.inject.Provider<UriParser> uriParserProvider;
    private javax.inject.Provider<ElementListener> elementListenerProvider;
    /**
     * Not scoped. Each get() asks ConversationHandlerProvider again, so every ChatPresenter built
     * from this component is handed whatever Subscription that factory produces at that moment.
     */
    private javax.inject.Provider<rx.Subscription> conversationSubscriptionProvider;
    private javax.inject.Provider<PendingRequestHolder> pendingRequestHolderProvider;
    private javax.inject.Provider<ChatSubjects> chatSubjectsProvider;
    private javax.inject.Provider<ChatPresenter> chatPresenterProvider;
    /**
     * The injector for the MVP base fragment, typed with the chat view, the chat presenter and the
     * validation listener. The chat fragment injector uses it as its first argument, so the
     * presenter field is filled along with the fragment's own fields.
     */
    private dagger.MembersInjector<BaseMvpFragment<ChatView, ChatPresenter, FieldValidationListener<ChatView>>> chatViewMembersInjector;

    /**
     * The two SparseArray sources come straight from the app component. Because they are unscoped
     * wrappers, each ViewTypeRegistry built from them reads the app component again.
     */
    private javax.inject.Provider<SparseArray<MessageViewTypes>> registrationErrorsProvider;
    private javax.inject.Provider<SparseArray<CachedChat>> deliveryErrorsProvider;
    private javax.inject.Provider<ViewTypeRegistry> viewTypeRegistryProvider;
    private javax.inject.Provider<TypingBinder> typingBinderProvider;
    private javax.inject.Provider<ChatViewTypeModule> chatViewTypeModuleProvider;
    /**
     * Scoped adapter data source that combines the view type registry with the chat view type
     * module. Every ChatFragment injected from one component gets the same MessageProvider.
     */
    private javax.inject.Provider<MessageProvider<ChatItem>> messageProvider;
    private javax.inject.Provider<AskInputPresenter> askInputPresenterProvider;
    private javax.inject.Provider<ConversationMeta> conversationMetaProvider;
    private dagger.MembersInjector<ChatFragment> chatFragmentMembersInjector;
    private javax.inject.Provider<ChatToolbarPresenter> chatToolbarPresenterProvider;
    private dagger.MembersInjector<ChatFragmentInjector<ChatToolbarView, ChatToolbarPresenter>> chatToolbarMembersInjector;
    private javax.inject.Provider<ImageFileCreator> imageFileCreatorProvider;
    private dagger.MembersInjector<ChatImageSourceDialogFragment> chatImageSourceMembersInjector;
    private javax.inject.Provider<TextInputPresenter> textInputPresenterProvider;
    private dagger.MembersInjector<TextInputWidget> textInputMembersInjector;
    private dagger.MembersInjector<AskTextViewInputWidget> askTextInputMembersInjector;
    private javax.inject.Provider<OptionListPresenter> optionListPresenterProvider;
    private dagger.MembersInjector<ScrollingOptionsWidget> scrollingOptionsMembersInjector;
    private javax.inject.Provider<OptionsPresenter> optionsPresenterProvider;
    private dagger.MembersInjector<NonScrollingOptionsWidget> nonScrollingOptionsMembersInjector;
    private javax.inject.Provider<ImagePresenter> imagePresenterProvider;
    /**
     * Picasso instance fetched from the app component's getOkClient method on each get(). Only
     * attachment view widgets use it.
     */
    private javax.inject.Provider<com.squareup.picasso.Picasso> imageLoaderProvider;
    private dagger.MembersInjector<AttachmentViewWidget> attachmentViewMembersInjector;
    private javax.inject.Provider<WeightPresenter> weightPresenterProvider;
    private dagger.MembersInjector<WeightViewInputWidget> weightInputMembersInjector;
    private javax.inject.Provider<DatePickerPresenter> datePickerPresenterProvider;
    private dagger.MembersInjector<DateViewInputWidget> dateInputMembersInjector;
    /**
     * The two view holder injectors start from noOp(). So injecting a view holder fills only the
     * fields its own injector knows about: the reply repository for user messages and the general
     * API service for leaflets.
     */
    private dagger.MembersInjector<UserMessageViewHolder> userMessageViewHolderMembersInjector;
    private dagger.MembersInjector<LeafletViewHolder> leafletViewHolderMembersInjector;

    /**
     * Assigns the first group of fields. Each assignment may read only fields assigned above it,
     * because factories receive the provider objects, not the fields. Moving a line above one of
     * its inputs would pass null into that factory.
     */
    private void initialize(final Builder builder) {

        // Adapts a parent component method into a Provider. The anonymous Factory keeps its own
        // reference to the component and calls the getter on every get(), so nothing is cached
        // here. The same wrapper shape repeats below for each value taken from activityComponent
        // or applicationComponent.
        this.countingIdlingResourceProvider = new dagger.internal.Factory<CountingIdlingResource>() {
            // Captured when initialize runs. Later calls to the Builder's setters cannot redirect
            // an already built component to a different parent.
            private final CoreComponent component = builder.activityComponent;

            @Override
            public CountingIdlingResource get() {
                CountingIdlingResource provided = component.getIdlingResource();
                // The parent method is not declared @Nullable, so a null result counts as a broken
                // contract. It throws immediately rather than letting null reach an injected
                // field.
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        // Base activity injector. Its superclass step is noOp(), and it gets only the idling
        // resource provider. ChatActivity's injector is layered on top of it.
        this.baseActivityMembersInjector = BasePresenterInjectorFactory.create(dagger.internal.MembersInjectors.noOp(), countingIdlingResourceProvider);

        // Served by the activity component's getAppDependencies method. It is used by the
        // navigator and the conversation metadata provider, and exposed again through this
        // component's own getAppDependencies.
        this.baseActivityProvider = new dagger.internal.Factory<BaseActivity2>() {
            private final CoreComponent component = builder.activityComponent;

            @Override
            public BaseActivity2 get() {
                BaseActivity2 provided = component.getAppDependencies();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        // Context, FragmentManager, DebugDrawer and LayoutInflater below follow the same wrapper
        // pattern against activityComponent. This component only re-exposes them through its
        // getters and does not feed them into any factory here.
        this.contextProvider = new dagger.internal.Factory<Context>() {
            private final CoreComponent component = builder.activityComponent;

            @Override
            public Context get() {
                Context provided = component.getContext();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        this.fragmentManagerProvider = new dagger.internal.Factory<FragmentManager>() {
            private final CoreComponent component = builder.activityComponent;

            @Override
            public FragmentManager get() {
                FragmentManager provided = component.getFragmentManager();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        this.lifecycleListenerProvider = new dagger.internal.Factory<io.palaima.debugdrawer.DebugDrawer>() {
            private final CoreComponent component = builder.activityComponent;

            @Override
            public io.palaima.debugdrawer.DebugDrawer get() {
                io.palaima.debugdrawer.DebugDrawer provided = component.getRxSchedulers();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        this.layoutInflaterProvider = new dagger.internal.Factory<LayoutInflater>() {
            private final CoreComponent component = builder.activityComponent;

            @Override
            public LayoutInflater get() {
                LayoutInflater provided = component.getLayoutInflater();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        // First wrapper backed by applicationComponent rather than activityComponent. The EventBus
        // reaches both ChatActivity and the chat presenter.
        this.eventBusProvider = new dagger.internal.Factory<EventBus>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public EventBus get() {
                EventBus provided = component.getEventBus();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        // Has to follow both baseActivityMembersInjector and eventBusProvider. Injecting a
        // ChatActivity therefore applies the base activity injector plus the event bus field.
        this.chatActivityMembersInjector = ChatActivityInjectorFactory.create(baseActivityMembersInjector, eventBusProvider);
        this.replyTransformerProvider = RemoteReplyTransformerFactory.create(builder.chatDataModule);

        // The SyncState provider is created by ChatMessageMapperFactory, and next to it
        // StateTransformerFactory creates the subject for SyncState changes. Both are inputs to
        // the reply repository below.
        this.syncStateProvider = ChatMessageMapperFactory.create(builder.chatDataModule);

        this.syncStateTransformerProvider = StateTransformerFactory.create(builder.chatDataModule);

        // Wrapping in ScopedProvider makes the first get() build the repository and later calls
        // return that instance. A fresh FeatureFlagsFactory provider is passed inline here instead
        // of the scoped featureFlagsProvider field, which is only assigned further down.
        this.replyRepositoryProvider = dagger.internal.ScopedProvider.create(ChatSessionFactory.create(
                builder.chatDataModule, FeatureFlagsFactory.create(), replyTransformerProvider,
                syncStateProvider, syncStateTransformerProvider));

        // Several app-level API services follow, each pulled on demand from applicationComponent.
        // Chat script, Kong authentication and general API services all feed chatApiProvider.
        this.chatScriptServiceProvider = new dagger.internal.Factory<ChatScriptService>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public ChatScriptService get() {
                ChatScriptService provided = component.getChatScriptService();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        this.kongAuthenticationServiceProvider = new dagger.internal.Factory<KongAuthenticationService>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public KongAuthenticationService get() {
                KongAuthenticationService provided = component.getKongAuthenticationService();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        this.generalApiServiceProvider = new dagger.internal.Factory<GeneralApiService>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public GeneralApiService get() {
                // The GeneralApiService comes from the app component's getConsultationApi method.
                // It is also passed on its own to the sender, the conversation handler and the
                // leaflet view holder injector.
                GeneralApiService provided = component.getConsultationApi();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        this.appProvider = new dagger.internal.Factory<App>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public App get() {
                App provided = component.getApp();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        this.appPreferencesProvider = new dagger.internal.Factory<AppPreferences>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public AppPreferences get() {
                // AppPreferences are obtained from the app component's getAccountSession method.
                // They feed the account session, the intent factory, the chat fragment and the
                // image source dialog.
                AppPreferences provided = component.getAccountSession();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        // Combines the App and AppPreferences providers. It is unscoped, so each chatApiProvider
        // build asks for a new AccountSession from the factory.
        this.accountSessionProvider =
                AccountSessionFactory.create(appProvider, appPreferencesProvider);

        // Built from four inputs: the script service, the authentication service, the general API
        // service and the account session. It is used by both the sender and the conversation
        // handler.
        this.chatApiProvider = ChatApiProvider.create(chatScriptServiceProvider, kongAuthenticationServiceProvider, generalApiServiceProvider, accountSessionProvider);

        // Scoped instance from the network module. It is a different provider from the inline
        // FeatureFlagsFactory ones given to the reply and attachment repositories, and it goes to
        // the sender and the element listener.
        this.featureFlagsProvider = dagger.internal.ScopedProvider.create(ChatSettingsProvider.create(builder.chatNetworkModule));

        this.replyMapperProvider = ChatModelProvider.create(builder.chatNetworkModule);

        // Subject for SyncRequest values, taken from the app component's getChatReceiveSubject
        // method. The sender, the conversation handler and ChatSubjects all receive this same
        // provider.
        this.syncRequestTransformerProvider = new dagger.internal.Factory<rx.subjects.Subject<SyncRequest, SyncRequest>>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public rx.subjects.Subject<SyncRequest, SyncRequest> get() {
                rx.subjects.Subject<SyncRequest, SyncRequest> provided = component.getChatReceiveSubject();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        // MessageAlert subject from the app component. It feeds only the chat channel listener.
        this.messageAlertTransformerProvider = new dagger.internal.Factory<rx.subjects.Subject<MessageAlert, MessageAlert>>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public rx.subjects.Subject<MessageAlert, MessageAlert> get() {
                rx.subjects.Subject<MessageAlert, MessageAlert> provided = component.getMessageAlertSubject();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        // Network status subject, taken from the app component's getChatSendSubject method. It is
        // shared between the chat channel listener and ChatSubjects.
        this.networkStatusTransformerProvider = new dagger.internal.Factory<rx.subjects.Subject<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus>>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public rx.subjects.Subject<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus> get() {
                rx.subjects.Subject<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus> provided = component.getChatSendSubject();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        this.gsonProvider = new dagger.internal.Factory<com.google.gson.Gson>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public com.google.gson.Gson get() {
                com.google.gson.Gson provided = component.getGson();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        // NetworkMonitor is built from the app's Gson instance and is not scoped. Each chat
        // channel listener build asks for it again.
        this.networkMonitorProvider = NetworkMonitorFactory.create(gsonProvider);

        // The listener has no superclass injection (noOp()). It combines the alert subject, the
        // network status subject and the network monitor.
        this.chatChannelListenerProvider = ChatChannelListenerFactory.create(
                dagger.internal.MembersInjectors.noOp(),
                messageAlertTransformerProvider,
                networkStatusTransformerProvider,
                networkMonitorProvider);

        // The SchedulerProvider comes from the app component's getDataManager method. It is used
        // by the sender and the conversation handler.
        this.schedulerProvider = new dagger.internal.Factory<SchedulerProvider>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public SchedulerProvider get() {
                SchedulerProvider provided = component.getDataManager();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        // The scoped sender depends on nine providers, all assigned above. Because it is scoped,
        // the reply sync handler and the presenter path share one ChatSender per component.
        this.chatSenderProvider = dagger.internal.ScopedProvider.create(ChatServiceProvider.create(
                builder.chatNetworkModule, replyRepositoryProvider, chatApiProvider,
                generalApiServiceProvider, featureFlagsProvider, replyMapperProvider,
                syncRequestTransformerProvider, chatChannelListenerProvider,
                schedulerProvider));

        // Built from the same scoped repository and sender, so the sync handler works against
        // exactly the objects the rest of the graph uses.
        this.replySyncHandlerProvider = dagger.internal.ScopedProvider.create(ChatRepositoryProvider.create(
                builder.chatNetworkModule, replyRepositoryProvider, chatSenderProvider));

        // One list per component, from the UI module. The item repository and the message view
        // both read and write it.
        this.chatItemsProvider = dagger.internal.ScopedProvider.create(MessageListProvider.create(builder.chatUIModule));

        this.changesTransformerProvider = MessageTransformerFactory.create(builder.chatDataModule);

        // The scoped ChatNodeRepository wraps the shared item list and the unscoped change subject
        // provider.
        this.chatNodeRepositoryProvider = dagger.internal.ScopedProvider.create(ChatControllerProvider.create(
                builder.chatUIModule, chatItemsProvider, changesTransformerProvider));

        // Uses the ChatPresenterFactory imported from the di2 package. The presenter package's
        // class with the same simple name must therefore be written with its full name further
        // down.
        this.replyNodeSynchronizerProvider = dagger.internal.ScopedProvider.create(ChatPresenterFactory.create(
                builder.chatDataModule, chatNodeRepositoryProvider, replyRepositoryProvider));

        // Derives the List view from the shared ArrayList. pagedMessagesProvider is then built on
        // top of that List, so the two layers stay tied to the same storage.
        this.messagesProvider = dagger.internal.ScopedProvider.create(ChatMessagesProvider.create(
                builder.chatUIModule, chatItemsProvider));

        this.pagedMessagesProvider = dagger.internal.ScopedProvider.create(ChatItemsProvider.create(
                builder.chatUIModule, messagesProvider));

        this.uriTransformerProvider = UriTransformerFactory.create(builder.chatDataModule);

        // Scoped AttachmentRepository that takes a Uri change subject and its own inline
        // FeatureFlagsFactory provider. It is shared by the presenter, the ask-input presenter,
        // the chat fragment and the image presenter.
        this.attachmentRepositoryProvider = dagger.internal.ScopedProvider.create(UploadManagerFactory.create(
                builder.chatDataModule, FeatureFlagsFactory.create(), uriTransformerProvider));

        // IntentFactory is built from the preference provider, and ChatNavigator combines it with
        // the activity from the activity component.
        this.intentFactoryProvider = IntentFactoryProvider.create(appPreferencesProvider);

        this.chatNavigatorProvider = ChatNavigatorFactory.create(
                baseActivityProvider, intentFactoryProvider);

        // Read-only MessageAlert stream from the app component. It is consumed only by the
        // conversation handler.
        this.messageAlertRelayProvider = new dagger.internal.Factory<rx.Observable<MessageAlert>>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public rx.Observable<MessageAlert> get() {
                rx.Observable<MessageAlert> provided = component.getMessageAlertRelay();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        // Scoped UriParser from the data module. It is needed by the element listener below.
        this.uriParserProvider = dagger.internal.ScopedProvider.create(
                RemoteReplyServiceFactory.create(builder.chatDataModule));

        // The scoped ElementListener ties the reply repository, the Uri parser and the scoped
        // feature flags together for the conversation handler.
        this.elementListenerProvider = dagger.internal.ScopedProvider.create(ChatNetClientProvider.create(
                builder.chatNetworkModule, replyRepositoryProvider, uriParserProvider,
                featureFlagsProvider));

        // Needs nine inputs, including the element listener, so it has to come after all of them.
        // It is passed into the chat presenter as a provider.
        this.conversationSubscriptionProvider = ConversationHandlerProvider.create(
                builder.chatNetworkModule, messageAlertRelayProvider, chatApiProvider,
                replyRepositoryProvider, replyMapperProvider, syncRequestTransformerProvider,
                generalApiServiceProvider, elementListenerProvider, schedulerProvider);

        // PendingRequestHolder is taken from the app component's getChatSocketClient method and is
        // only used by ChatSubjects.
        this.pendingRequestHolderProvider = new dagger.internal.Factory<PendingRequestHolder>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public PendingRequestHolder get() {
                PendingRequestHolder provided = component.getChatSocketClient();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        // Bundles the SyncRequest subject, the network status subject and the pending request
        // holder into one object for the presenter.
        this.chatSubjectsProvider = ChatSubjectsFactory.create(
                syncRequestTransformerProvider, networkStatusTransformerProvider,
                pendingRequestHolderProvider);

        // The unscoped presenter takes eleven providers, which is why almost everything above has
        // to be assigned first. Each get() goes back to ChatPresenterProvider.
        this.chatPresenterProvider = ChatPresenterProvider.create(
                builder.chatUIModule, replySyncHandlerProvider, replyNodeSynchronizerProvider,
                chatNodeRepositoryProvider, replyRepositoryProvider, pagedMessagesProvider,
                attachmentRepositoryProvider, eventBusProvider, chatNavigatorProvider,
                conversationSubscriptionProvider, chatSubjectsProvider);

        // Presenter injector for the MVP base fragment. It is not used directly by an inject
        // method; it becomes the first argument of the chat fragment injector.
        this.chatViewMembersInjector = ChatViewInjectorFactory.create(dagger.internal.MembersInjectors.noOp(), chatPresenterProvider);

        this.registrationErrorsProvider = new dagger.internal.Factory<SparseArray<MessageViewTypes>>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public SparseArray<MessageViewTypes> get() {
                SparseArray<MessageViewTypes> provided = component.getRegistrationErrors();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        this.deliveryErrorsProvider = new dagger.internal.Factory<SparseArray<CachedChat>>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public SparseArray<CachedChat> get() {
                SparseArray<CachedChat> provided = component.getDeliveryErrors();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        // The registry is rebuilt on each get() from the two SparseArrays. It is only read by the
        // scoped messageProvider, so in practice one registry is built per component.
        this.viewTypeRegistryProvider = ViewTypeRegistry_Factory.create(registrationErrorsProvider, deliveryErrorsProvider);

        // TypingBinder is the only binder here that takes a dependency, the shared reply
        // repository.
        this.typingBinderProvider = TypingBinderFactory.create(replyRepositoryProvider);

        // Six binder providers come from their factories' static provider() methods with no
        // arguments. Together with the typing binder they make up the view type module for the
        // chat list.
        this.chatViewTypeModuleProvider = ChatViewTypeModuleFactory.create(UserMessageBinderFactory.provider(), ImageMessageBinderFactory.provider(), RatingMessageBinderFactory.provider(), LeafletBinderFactory.provider(), BotMessageBinderFactory.provider(), MapBinderFactory.provider(), typingBinderProvider);

        this.messageProvider = dagger.internal.ScopedProvider.create(ChatAdapterProvider.create(
                builder.chatUIModule, viewTypeRegistryProvider, chatViewTypeModuleProvider));

        // Written with its full name because ChatPresenterFactory from di2 is already imported. It
        // builds the AskInputPresenter from the attachment and reply repositories.
        this.askInputPresenterProvider = com.belvevia.v2.chat.presenter.ChatPresenterFactory.create(dagger.internal.MembersInjectors.noOp(), attachmentRepositoryProvider, replyRepositoryProvider);

        // Scoped ConversationMeta from the UI module, derived from the BaseActivity2 provider. One
        // value is kept per component.
        this.conversationMetaProvider = dagger.internal.ScopedProvider.create(ChatArgsProvider.create(
                builder.chatUIModule, baseActivityProvider));
        // The chat fragment injector gets chatViewMembersInjector where the other injectors here
        // get noOp(). It also gets seven providers: the adapter data source, the ask-input
        // presenter, preferences, the reply repository, conversation metadata, attachments and the
        // intent factory.
        this.chatFragmentMembersInjector = ChatFragmentInjectorFactory.create(chatViewMembersInjector, messageProvider, askInputPresenterProvider, appPreferencesProvider, replyRepositoryProvider, conversationMetaProvider, attachmentRepositoryProvider, intentFactoryProvider);

        this.chatToolbarPresenterProvider = ChatToolbarPresenterFactory.create(dagger.internal.MembersInjectors.noOp());

        // The toolbar injector is built through ChatImageSourceFactory. It is then used as the
        // first argument of the image source dialog injector.
        this.chatToolbarMembersInjector = ChatImageSourceFactory.create(dagger.internal.MembersInjectors.noOp(), chatToolbarPresenterProvider);

        // ImageFileCreator is scoped and produced by ChatStateProvider from the UI module.
        this.imageFileCreatorProvider = dagger.internal.ScopedProvider.create(
                ChatStateProvider.create(builder.chatUIModule));

        // Injecting the image source dialog chains the toolbar injector and adds the toolbar
        // presenter, the image file creator and preferences.
        this.chatImageSourceMembersInjector = ChatImageSourceInjectorFactory.create(chatToolbarMembersInjector, chatToolbarPresenterProvider, imageFileCreatorProvider, appPreferencesProvider);

        // The text input presenter is unscoped and built on the shared reply repository. Each
        // widget injection therefore gets a presenter from a new factory call, while the
        // repository behind it stays the same.
        this.textInputPresenterProvider = TextInputPresenterFactory.create(dagger.internal.MembersInjectors.noOp(), replyRepositoryProvider);

        this.textInputMembersInjector = TextInputInjectorFactory.create(dagger.internal.MembersInjectors.noOp(), textInputPresenterProvider);

        // The ask-text widget reuses askInputPresenterProvider, the same provider the chat
        // fragment receives.
        this.askTextInputMembersInjector = AskTextInputInjectorFactory.create(dagger.internal.MembersInjectors.noOp(), askInputPresenterProvider);

    }

    /**
     * The second group of assignments. Every input it uses was assigned in initialize, which is
     * why the constructor calls it second.
     */
    private void initializeRemaining(final Builder builder) {
        // The options presenters follow the same pattern as the text input: one unscoped presenter
        // provider per widget type, each fed only by the shared reply repository.
        this.optionListPresenterProvider = OptionListPresenterFactory.create(dagger.internal.MembersInjectors.noOp(), replyRepositoryProvider);

        this.scrollingOptionsMembersInjector = ScrollingOptionsInjectorFactory.create(dagger.internal.MembersInjectors.noOp(), optionListPresenterProvider);

        this.optionsPresenterProvider = OptionsPresenterFactory.create(dagger.internal.MembersInjectors.noOp(), replyRepositoryProvider);

        this.nonScrollingOptionsMembersInjector = NonScrollingOptionsInjectorFactory.create(dagger.internal.MembersInjectors.noOp(), optionsPresenterProvider);

        // The image presenter depends only on the scoped attachment repository, so it sees the
        // same uploads the chat presenter tracks.
        this.imagePresenterProvider = ImagePresenterFactory.create(dagger.internal.MembersInjectors.noOp(), attachmentRepositoryProvider);

        // Last app component wrapper. It fetches the image loader on each get() and throws rather
        // than return null.
        this.imageLoaderProvider = new dagger.internal.Factory<com.squareup.picasso.Picasso>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public com.squareup.picasso.Picasso get() {
                com.squareup.picasso.Picasso provided = component.getOkClient();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        // The attachment widget injector needs both the image presenter and the image loader.
        this.attachmentViewMembersInjector = AttachmentViewInjectorFactory.create(dagger.internal.MembersInjectors.noOp(), imagePresenterProvider, imageLoaderProvider);
        // WeightPresenter is built by ChatViewPresenterFactory, and DatePickerPresenter below by
        // ChatPresenterFactory2. Both are built on the reply repository.
        this.weightPresenterProvider = ChatViewPresenterFactory.create(dagger.internal.MembersInjectors.noOp(), replyRepositoryProvider);

        this.weightInputMembersInjector = WeightInputInjectorFactory.create(dagger.internal.MembersInjectors.noOp(), weightPresenterProvider);

        this.datePickerPresenterProvider = ChatPresenterFactory2.create(dagger.internal.MembersInjectors.noOp(), replyRepositoryProvider);

        this.dateInputMembersInjector = DateInputInjectorFactory.create(dagger.internal.MembersInjectors.noOp(), datePickerPresenterProvider);

        // The user message view holder injector needs only the reply repository.
        this.userMessageViewHolderMembersInjector = UserMessageViewHolderMembersInjector.create(dagger.internal.MembersInjectors.noOp(), replyRepositoryProvider);

        // Leaflet view holders receive the general API service directly, not through
        // chatApiProvider.
        this.leafletViewHolderMembersInjector = LeafletViewHolder_MembersInjector.create(dagger.internal.MembersInjectors.noOp(), generalApiServiceProvider);

    }

    /**
     * Each of these getters calls its wrapper, which calls the activity component again. A null
     * from the activity component becomes a NullPointerException here.
     */
    @Override
    public BaseActivity2 getAppDependencies() {
        return baseActivityProvider.get();
    }

    @Override
    public Context getContext() {
        return contextProvider.get();
    }

    @Override
    public CountingIdlingResource getIdlingResource() {
        return countingIdlingResourceProvider.get();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return fragmentManagerProvider.get();
    }

    /**
     * Returns the DebugDrawer held by lifecycleListenerProvider under the getRxSchedulers name
     * required by the interface.
     */
    @Override
    public io.palaima.debugdrawer.DebugDrawer getRxSchedulers() {
        return lifecycleListenerProvider.get();
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return layoutInflaterProvider.get();
    }

    /**
     * Fills the activity's base fields (idling resource) and its event bus through the layered
     * injector.
     */
    @Override
    public void inject(ChatActivity chatActivity) {
        chatActivityMembersInjector.injectMembers(chatActivity);
    }

    /**
     * Goes through the chained injector, so the fragment receives the MVP presenter field from
     * chatViewMembersInjector as well as its own eight fields.
     */
    @Override
    public void inject(ChatFragment chatFragment) {
        chatFragmentMembersInjector.injectMembers(chatFragment);
    }

    /**
     * Applies the toolbar chain first, then the dialog's own presenter, image file creator and
     * preference fields.
     */
    @Override
    public void inject(ChatImageSourceDialogFragment imageSourceDialog) {
        chatImageSourceMembersInjector.injectMembers(imageSourceDialog);
    }

    /**
     * The widget inject methods each delegate to one injector. The presenter each widget gets is
     * built through a factory every time, but all of them share the component's scoped
     * repositories.
     */
    @Override
    public void inject(TextInputWidget textInputWidget) {
        textInputMembersInjector.injectMembers(textInputWidget);
    }

    @Override
    public void inject(AskTextViewInputWidget askTextViewInputWidget) {
        askTextInputMembersInjector.injectMembers(askTextViewInputWidget);
    }

    @Override
    public void inject(ScrollingOptionsWidget scrollingOptionsWidget) {
        scrollingOptionsMembersInjector.injectMembers(scrollingOptionsWidget);
    }

    @Override
    public void inject(NonScrollingOptionsWidget nonScrollingOptionsWidget) {
        nonScrollingOptionsMembersInjector.injectMembers(nonScrollingOptionsWidget);
    }

    @Override
    public void inject(AttachmentViewWidget attachmentViewWidget) {
        attachmentViewMembersInjector.injectMembers(attachmentViewWidget);
    }

    @Override
    public void inject(WeightViewInputWidget weightViewInputWidget) {
        weightInputMembersInjector.injectMembers(weightViewInputWidget);
    }

    @Override
    public void inject(DateViewInputWidget dateViewInputWidget) {
        dateInputMembersInjector.injectMembers(dateViewInputWidget);
    }

    /**
     * View holders can be injected as many times as they are bound. Each call reuses the same
     * component-scoped reply repository.
     */
    @Override
    public void inject(UserMessageViewHolder userMessageViewHolder) {
        userMessageViewHolderMembersInjector.injectMembers(userMessageViewHolder);
    }

    @Override
    public void inject(LeafletViewHolder leafletViewHolder) {
        leafletViewHolderMembersInjector.injectMembers(leafletViewHolder);
    }

    /**
     * Collects the three chat modules and the two parent components. Setters reject null; build
     * fills in defaults and checks the required parts.
     */
    public static final class Builder {
        private ChatModule chatUIModule;
        private ChatModule2 chatDataModule;
        private ChatNetworkModule chatNetworkModule;
        private AppComponent applicationComponent;
        private CoreComponent activityComponent;

        private Builder() {
        }

        /**
         * The three modules are optional and created with their no-argument constructors when
         * missing. The two parent components have no default and must be set.
         */
        public ChatComponent build() {
            if (chatUIModule == null) {
                this.chatUIModule = new ChatModule();
            }
            if (chatDataModule == null) {
                this.chatDataModule = new ChatModule2();
            }
            if (chatNetworkModule == null) {
                this.chatNetworkModule = new ChatNetworkModule();
            }
            // Checked after the module defaults, so a missing parent still fails even when every
            // module was supplied. The message names the field.
            if (applicationComponent == null) {
                throw new IllegalStateException("applicationComponent must be set");
            }
            if (activityComponent == null) {
                throw new IllegalStateException("activityComponent must be set");
            }
            // The Builder can be used again after this call. Any later setter changes do not reach
            // this component, because the parent wrappers copied their references during
            // initialize.
            return new DaggerChatComponent(this);
        }

        /**
         * A null argument fails at once with the field name as the message, rather than being
         * silently replaced by a default in build. Calling a setter twice keeps the last value.
         */
        public Builder chatUIModule(ChatModule chatUIModule) {
            if (chatUIModule == null) {
                throw new NullPointerException("chatUIModule");
            }
            this.chatUIModule = chatUIModule;
            return this;
        }

        public Builder chatDataModule(ChatModule2 chatDataModule) {
            if (chatDataModule == null) {
                throw new NullPointerException("chatDataModule");
            }
            this.chatDataModule = chatDataModule;
            return this;
        }

        public Builder chatNetworkModule(ChatNetworkModule chatNetworkModule) {
            if (chatNetworkModule == null) {
                throw new NullPointerException("chatNetworkModule");
            }
            this.chatNetworkModule = chatNetworkModule;
            return this;
        }

        /**
         * Required parent for all application-wide values, such as the event bus, the API
         * services, the subjects and Gson. Without it build throws IllegalStateException.
         */
        public Builder applicationComponent(AppComponent applicationComponent) {
            if (applicationComponent == null) {
                throw new NullPointerException("applicationComponent");
            }
            this.applicationComponent = applicationComponent;
            return this;
        }

        /**
         * Required parent for the activity-level values: the idling resource, BaseActivity2,
         * Context, FragmentManager, DebugDrawer and LayoutInflater.
         */
        public Builder activityComponent(CoreComponent activityComponent) {
            if (activityComponent == null) {
                throw new NullPointerException("activityComponent");
            }
            this.activityComponent = activityComponent;
            return this;
        }
    }
}
