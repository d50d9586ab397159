package com.belvevia.v2.chat.di;

import android.content.Context;
import android.net.Uri;
import android.support.test.espresso.idling.CountingIdlingResource;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.LayoutInflater;

import com.belvevia.common.list.adapter.CachedChat;
import com.belvevia.common.list.adapter.MessageProvider;
import com.belvevia.common.list.adapter.MessageViewTypes;
import com.belvevia.common.list.adapter.PagedMessages;
import com.belvevia.common.list.adapter.ViewTypeRegistry;
import com.belvevia.common.list.adapter.ViewTypeRegistryFactory;
import com.belvevia.common.mvp.BaseActivity;
import com.belvevia.common.mvp.BaseMvpFragment;
import com.belvevia.common.mvp.BasePresenterInjectorFactory;
import com.belvevia.common.mvp.ChatFragmentInjector;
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
import com.belvevia.v2.chat.presenter.DatePickerPresenterFactory;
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
import com.belvevia.v2.config.AppPreferences;
import com.belvevia.v2.config.FeatureFlags;
import com.belvevia.v2.config.FeatureFlagsFactory;
import com.belvevia.v2.core.SchedulerProvider;
import com.belvevia.v2.chat.di2.ChatAdapterProvider;
import com.belvevia.v2.chat.di2.ChatArgsProvider;
import com.belvevia.v2.chat.di2.ChatControllerProvider;
import com.belvevia.v2.di.module.ChatDataModule;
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
import com.belvevia.v2.di.module.ReplyNodeSynchronizerFactory;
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
 * Object graph for the chat screen. Every provider and members injector is built once, in the
 * constructor, and later inject and getter calls only reuse those fields.
 */
public final class DaggerChatComponent implements ChatComponent {

    /**
     * Only Builder.build() calls this, after it has checked that both parent components are set
     * and filled in any missing modules. The builder therefore never reaches here with a null
     * component.
     */
    private DaggerChatComponent(Builder builder) {
        assert builder != null;
        initialize(builder);

        // This must run after initialize(). It reads fields that initialize() assigns, such as
        // replyRepositoryProvider, attachmentRepositoryProvider and generalApiServiceProvider.
        // Swapping the calls would hand null providers to the factories below.
        initializeRemaining(builder);

    }

    public static Builder builder() {
        return new Builder();
    }




    private c.a.a_2<CountingIdlingResource> countingIdlingResourceProvider;
    private b.MembersInjector<BaseActivity> baseActivityMembersInjector;
    private c.a.a_2<BaseActivity> baseActivityProvider;

    private c.a.a_2<Context> contextProvider;

    private c.a.a_2<FragmentManager> fragmentManagerProvider;

    private c.a.a_2<io.b.a.a_2> lifecycleListenerProvider;

    private c.a.a_2<LayoutInflater> layoutInflaterProvider;

    private c.a.a_2<EventBus> eventBusProvider;

    private b.MembersInjector<ChatActivity> chatActivityMembersInjector;
    private c.a.a_2<h.h.b_2<ListChange<RemoteReply>, ListChange<RemoteReply>>> replyTransformerProvider;
    private c.a.a_2<SyncState> syncStateProvider;
    private c.a.a_2<h.h.b_2<SyncState, SyncState>> syncStateTransformerProvider;
    private c.a.a_2<ReplyRepository> replyRepositoryProvider;
    private c.a.a_2<ChatScriptService> chatScriptServiceProvider;

    private c.a.a_2<KongAuthenticationService> kongAuthenticationServiceProvider;

    private c.a.a_2<GeneralApiService> generalApiServiceProvider;

    private c.a.a_2<App> appProvider;

    private c.a.a_2<AppPreferences> appPreferencesProvider;

    private c.a.a_2<AccountSession> accountSessionProvider;
    private c.a.a_2<ChatScriptApi> chatApiProvider;
    private c.a.a_2<FeatureFlags> featureFlagsProvider;
    private c.a.a_2<ReplyMapper> replyMapperProvider;
    private c.a.a_2<h.h.b_2<SyncRequest, SyncRequest>> syncRequestTransformerProvider;

    private c.a.a_2<h.h.b_2<MessageAlert, MessageAlert>> messageAlertTransformerProvider;
    private c.a.a_2<h.h.b_2<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus>> networkStatusTransformerProvider;

    private c.a.a_2<com.google.a.f_2> gsonProvider;
    private c.a.a_2<NetworkMonitor> networkMonitorProvider;
    private c.a.a_2<ChatChannelListener> chatChannelListenerProvider;
    private c.a.a_2<SchedulerProvider> schedulerProvider;
    private c.a.a_2<ChatSender> chatSenderProvider;
    private c.a.a_2<ReplySyncHandler> replySyncHandlerProvider;
    private c.a.a_2<ArrayList<ChatItem>> chatItemsProvider;
    private c.a.a_2<h.h.b_2<ListChange<ChatItem>, ListChange<ChatItem>>> changesTransformerProvider;
    private c.a.a_2<ChatNodeRepository> chatNodeRepositoryProvider;
    private c.a.a_2<ReplyNodeSynchronizer> replyNodeSynchronizerProvider;
    private c.a.a_2<List<ChatItem>> messagesProvider;
    private c.a.a_2<PagedMessages<ChatItem>> pagedMessagesProvider;
    private c.a.a_2<h.h.b_2<ListChange<Uri>, ListChange<Uri>>> uriTransformerProvider;
    private c.a.a_2<AttachmentRepository> attachmentRepositoryProvider;
    private c.a.a_2<IntentFactory> intentFactoryProvider;
    private c.a.a_2<ChatNavigator> chatNavigatorProvider;
    private c.a.a_2<h.c_2<MessageAlert>> messageAlertRelayProvider;

    private c.a.a_2<UriParser> uriParserProvider;
    private c.a.a_2<ElementListener> elementListenerProvider;
    private c.a.a_2<h.j> conversationSubscriptionProvider;
    private c.a.a_2<PendingRequestHolder> pendingRequestHolderProvider;
    private c.a.a_2<ChatSubjects> chatSubjectsProvider;
    private c.a.a_2<ChatPresenter> chatPresenterProvider;
    private b.MembersInjector<BaseMvpFragment<ChatView, ChatPresenter, FieldValidationListener<ChatView>>> chatViewMembersInjector;

    private c.a.a_2<SparseArray<MessageViewTypes>> registrationErrorsProvider;
    private c.a.a_2<SparseArray<CachedChat>> deliveryErrorsProvider;
    private c.a.a_2<ViewTypeRegistry> viewTypeRegistryProvider;
    private c.a.a_2<TypingBinder> typingBinderProvider;
    private c.a.a_2<ChatViewTypeModule> chatViewTypeModuleProvider;
    private c.a.a_2<MessageProvider<ChatItem>> messageProvider;
    private c.a.a_2<AskInputPresenter> askInputPresenterProvider;
    private c.a.a_2<ConversationMeta> conversationMetaProvider;
    private b.MembersInjector<ChatFragment> chatFragmentMembersInjector;
    private c.a.a_2<ChatToolbarPresenter> chatToolbarPresenterProvider;
    private b.MembersInjector<ChatFragmentInjector<ChatToolbarView, ChatToolbarPresenter>> chatToolbarMembersInjector;
    private c.a.a_2<ImageFileCreator> imageFileCreatorProvider;
    private b.MembersInjector<ChatImageSourceDialogFragment> chatImageSourceMembersInjector;
    private c.a.a_2<TextInputPresenter> textInputPresenterProvider;
    private b.MembersInjector<TextInputWidget> textInputMembersInjector;
    private b.MembersInjector<AskTextViewInputWidget> askTextInputMembersInjector;
    private c.a.a_2<OptionListPresenter> optionListPresenterProvider;
    private b.MembersInjector<ScrollingOptionsWidget> scrollingOptionsMembersInjector;
    private c.a.a_2<OptionsPresenter> optionsPresenterProvider;
    private b.MembersInjector<NonScrollingOptionsWidget> nonScrollingOptionsMembersInjector;
    private c.a.a_2<ImagePresenter> imagePresenterProvider;
    private c.a.a_2<com.k.a.t> imageLoaderProvider;
    private b.MembersInjector<AttachmentViewWidget> attachmentViewMembersInjector;
    private c.a.a_2<WeightPresenter> weightPresenterProvider;
    private b.MembersInjector<WeightViewInputWidget> weightInputMembersInjector;
    private c.a.a_2<DatePickerPresenter> datePickerPresenterProvider;
    private b.MembersInjector<DateViewInputWidget> dateInputMembersInjector;
    private b.MembersInjector<UserMessageViewHolder> userMessageViewHolderMembersInjector;
    private b.MembersInjector<LeafletViewHolder> leafletViewHolderMembersInjector;

    /**
     * Assignment order here is a rule, not style. Each factory call receives the current value of
     * the fields passed to it, so a provider must be assigned before any later line that uses it.
     * Moving a line above one of its inputs passes null into that factory.
     */
    private void initialize(final Builder builder) {

        // Each anonymous provider copies the parent component from the builder when it is created.
        // Changing the builder after build() does not affect it.
        this.countingIdlingResourceProvider = new b.a.b_2<CountingIdlingResource>() {
            private final CoreComponent component = builder.activityComponent;

            @Override
            public CountingIdlingResource b() {
                CountingIdlingResource provided = component.getIdlingResource();
                // A parent component that returns null fails here with a NullPointerException, on
                // the first lookup that needs the value. It does not fail at build time, so a
                // missing dependency only shows up on the code path that first uses it.
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        // The idling resource provider must be assigned first, because the base activity injector
        // depends on it. The chat activity injector then builds on this injector.
        this.baseActivityMembersInjector = BasePresenterInjectorFactory.create(b.a.c_2.a(), countingIdlingResourceProvider);

        this.baseActivityProvider = new b.a.b_2<BaseActivity>() {
            private final CoreComponent component = builder.activityComponent;

            @Override
            public BaseActivity b() {
                BaseActivity provided = component.getAppDependencies();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        this.contextProvider = new b.a.b_2<Context>() {
            private final CoreComponent component = builder.activityComponent;

            @Override
            public Context b() {
                Context provided = component.getContext();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        this.fragmentManagerProvider = new b.a.b_2<FragmentManager>() {
            private final CoreComponent component = builder.activityComponent;

            @Override
            public FragmentManager b() {
                FragmentManager provided = component.getFragmentManager();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        this.lifecycleListenerProvider = new b.a.b_2<io.b.a.a_2>() {
            private final CoreComponent component = builder.activityComponent;

            @Override
            public io.b.a.a_2 b() {
                io.b.a.a_2 provided = component.getRxSchedulers();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        this.layoutInflaterProvider = new b.a.b_2<LayoutInflater>() {
            private final CoreComponent component = builder.activityComponent;

            @Override
            public LayoutInflater b() {
                LayoutInflater provided = component.getLayoutInflater();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        // This and the following anonymous providers read from applicationComponent. The earlier
        // ones read from activityComponent. Both must be non-null, which Builder.build() enforces.
        this.eventBusProvider = new b.a.b_2<EventBus>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public EventBus b() {
                EventBus provided = component.getEventBus();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        // This reuses baseActivityMembersInjector, so injecting a ChatActivity also injects its
        // BaseActivity members before the event bus.
        this.chatActivityMembersInjector = ChatActivityInjectorFactory.create(baseActivityMembersInjector, eventBusProvider);
        this.replyTransformerProvider = RemoteReplyTransformerFactory.create(builder.chatDataModule);

        this.syncStateProvider = ChatMessageMapperFactory.create(builder.chatDataModule);

        this.syncStateTransformerProvider = StateTransformerFactory.create(builder.chatDataModule);

        // The reply repository is built from three chat data module providers assigned just above.
        // Many later providers take replyRepositoryProvider as an input, so this line must stay
        // ahead of all of them.
        this.replyRepositoryProvider = b.a.d_2.a(ChatSessionFactory.create(
                builder.chatDataModule, FeatureFlagsFactory.create(), replyTransformerProvider,
                syncStateProvider, syncStateTransformerProvider));

        this.chatScriptServiceProvider = new b.a.b_2<ChatScriptService>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public ChatScriptService b() {
                ChatScriptService provided = component.getChatScriptService();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        this.kongAuthenticationServiceProvider = new b.a.b_2<KongAuthenticationService>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public KongAuthenticationService b() {
                KongAuthenticationService provided = component.getKongAuthenticationService();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        this.generalApiServiceProvider = new b.a.b_2<GeneralApiService>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public GeneralApiService b() {
                GeneralApiService provided = component.getConsultationApi();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        this.appProvider = new b.a.b_2<App>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public App b() {
                App provided = component.getApp();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        this.appPreferencesProvider = new b.a.b_2<AppPreferences>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public AppPreferences b() {
                AppPreferences provided = component.getAccountSession();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        // The account session depends on the app and preferences providers. Both must already be
        // assigned.
        this.accountSessionProvider =
                AccountSessionFactory.create(appProvider, appPreferencesProvider);

        // The chat API combines three services from the application component with the account
        // session. This is why those four providers come first.
        this.chatApiProvider = ChatApiProvider.create(chatScriptServiceProvider, kongAuthenticationServiceProvider, generalApiServiceProvider, accountSessionProvider);

        this.featureFlagsProvider = b.a.d_2.a(ChatSettingsProvider.create(builder.chatNetworkModule));

        this.replyMapperProvider = ChatModelProvider.create(builder.chatNetworkModule);

        this.syncRequestTransformerProvider = new b.a.b_2<h.h.b_2<SyncRequest, SyncRequest>>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public h.h.b_2<SyncRequest, SyncRequest> b() {
                h.h.b_2<SyncRequest, SyncRequest> provided = component.getChatReceiveSubject();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        this.messageAlertTransformerProvider = new b.a.b_2<h.h.b_2<MessageAlert, MessageAlert>>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public h.h.b_2<MessageAlert, MessageAlert> b() {
                h.h.b_2<MessageAlert, MessageAlert> provided = component.getMessageAlertSubject();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        this.networkStatusTransformerProvider = new b.a.b_2<h.h.b_2<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus>>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public h.h.b_2<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus> b() {
                h.h.b_2<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus> provided = component.getChatSendSubject();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        this.gsonProvider = new b.a.b_2<com.google.a.f_2>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public com.google.a.f_2 b() {
                com.google.a.f_2 provided = component.getGson();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        this.networkMonitorProvider = NetworkMonitorFactory.create(gsonProvider);

        this.chatChannelListenerProvider = ChatChannelListenerFactory.create(
                b.a.c_2.a(),
                messageAlertTransformerProvider,
                networkStatusTransformerProvider,
                networkMonitorProvider);

        this.schedulerProvider = new b.a.b_2<SchedulerProvider>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public SchedulerProvider b() {
                SchedulerProvider provided = component.getDataManager();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        // The chat sender has the widest set of inputs in this method: repository, API, services,
        // flags, mapper, the sync request subject, the channel listener and schedulers. Each of
        // these must be assigned above this line.
        this.chatSenderProvider = b.a.d_2.a(ChatServiceProvider.create(
                builder.chatNetworkModule, replyRepositoryProvider, chatApiProvider,
                generalApiServiceProvider, featureFlagsProvider, replyMapperProvider,
                syncRequestTransformerProvider, chatChannelListenerProvider,
                schedulerProvider));

        // The reply sync handler needs both the repository and the chat sender, so it must follow
        // line 511.
        this.replySyncHandlerProvider = b.a.d_2.a(ChatRepositoryProvider.create(
                builder.chatNetworkModule, replyRepositoryProvider, chatSenderProvider));

        this.chatItemsProvider = b.a.d_2.a(MessageListProvider.create(builder.chatUIModule));

        this.changesTransformerProvider = MessageTransformerFactory.create(builder.chatDataModule);

        // The node repository is built over the same chatItemsProvider that messagesProvider uses
        // at line 530. That provider is created from a single assignment at line 520.
        this.chatNodeRepositoryProvider = b.a.d_2.a(ChatControllerProvider.create(
                builder.chatUIModule, chatItemsProvider, changesTransformerProvider));

        // The synchronizer joins the node repository with the reply repository. Both must be
        // assigned first.
        this.replyNodeSynchronizerProvider = b.a.d_2.a(ReplyNodeSynchronizerFactory.create(
                builder.chatDataModule, chatNodeRepositoryProvider, replyRepositoryProvider));

        this.messagesProvider = b.a.d_2.a(ChatMessagesProvider.create(
                builder.chatUIModule, chatItemsProvider));

        // The paged messages are built on messagesProvider, which is itself built on
        // chatItemsProvider. The chain has to be created in that order.
        this.pagedMessagesProvider = b.a.d_2.a(ChatItemsProvider.create(
                builder.chatUIModule, messagesProvider));

        this.uriTransformerProvider = UriTransformerFactory.create(builder.chatDataModule);

        this.attachmentRepositoryProvider = b.a.d_2.a(UploadManagerFactory.create(
                builder.chatDataModule, FeatureFlagsFactory.create(), uriTransformerProvider));

        this.intentFactoryProvider = IntentFactoryProvider.create(appPreferencesProvider);

        this.chatNavigatorProvider = ChatNavigatorFactory.create(
                baseActivityProvider, intentFactoryProvider);

        this.messageAlertRelayProvider = new b.a.b_2<h.c_2<MessageAlert>>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public h.c_2<MessageAlert> b() {
                h.c_2<MessageAlert> provided = component.getMessageAlertRelay();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        this.uriParserProvider = b.a.d_2.a(
                RemoteReplyServiceFactory.create(builder.chatDataModule));

        this.elementListenerProvider = b.a.d_2.a(ChatNetClientProvider.create(
                builder.chatNetworkModule, replyRepositoryProvider, uriParserProvider,
                featureFlagsProvider));

        // The conversation subscription takes the alert relay, API, repository, mapper, sync
        // request subject, general service, element listener and schedulers. All of these are
        // assigned above.
        this.conversationSubscriptionProvider = ConversationHandlerProvider.create(
                builder.chatNetworkModule, messageAlertRelayProvider, chatApiProvider,
                replyRepositoryProvider, replyMapperProvider, syncRequestTransformerProvider,
                generalApiServiceProvider, elementListenerProvider, schedulerProvider);

        this.pendingRequestHolderProvider = new b.a.b_2<PendingRequestHolder>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public PendingRequestHolder b() {
                PendingRequestHolder provided = component.getChatSocketClient();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        this.chatSubjectsProvider = ChatSubjectsFactory.create(
                syncRequestTransformerProvider, networkStatusTransformerProvider,
                pendingRequestHolderProvider);

        // The chat presenter is the last consumer of the data and network chain. It needs the sync
        // handler, synchronizer, node repository, reply repository, paged messages, attachments,
        // event bus, navigator, conversation subscription and chat subjects. Any new dependency
        // must be assigned above this line.
        this.chatPresenterProvider = ChatPresenterProvider.create(
                builder.chatUIModule, replySyncHandlerProvider, replyNodeSynchronizerProvider,
                chatNodeRepositoryProvider, replyRepositoryProvider, pagedMessagesProvider,
                attachmentRepositoryProvider, eventBusProvider, chatNavigatorProvider,
                conversationSubscriptionProvider, chatSubjectsProvider);

        // The chat view injector takes chatPresenterProvider, so it must follow line 588.
        // chatFragmentMembersInjector at line 635 builds on it.
        this.chatViewMembersInjector = ChatViewInjectorFactory.create(b.a.c_2.a(), chatPresenterProvider);

        this.registrationErrorsProvider = new b.a.b_2<SparseArray<MessageViewTypes>>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public SparseArray<MessageViewTypes> b() {
                SparseArray<MessageViewTypes> provided = component.getRegistrationErrors();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        this.deliveryErrorsProvider = new b.a.b_2<SparseArray<CachedChat>>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public SparseArray<CachedChat> b() {
                SparseArray<CachedChat> provided = component.getDeliveryErrors();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        // The view type registry needs both the registration error and the delivery error
        // providers from the application component.
        this.viewTypeRegistryProvider = ViewTypeRegistryFactory.create(registrationErrorsProvider, deliveryErrorsProvider);

        this.typingBinderProvider = TypingBinderFactory.create(replyRepositoryProvider);

        // The typing binder is the only binder here that takes a provider argument, the reply
        // repository. The other binder factories are created without arguments.
        this.chatViewTypeModuleProvider = ChatViewTypeModuleFactory.create(UserMessageBinderFactory.create(), ImageMessageBinderFactory.create(), RatingMessageBinderFactory.create(), LeafletBinderFactory.create(), BotMessageBinderFactory.create(), MapBinderFactory.create(), typingBinderProvider);

        this.messageProvider = b.a.d_2.a(ChatAdapterProvider.create(
                builder.chatUIModule, viewTypeRegistryProvider, chatViewTypeModuleProvider));

        this.askInputPresenterProvider = com.belvevia.v2.chat.presenter.ChatPresenterFactory.create(b.a.c_2.a(), attachmentRepositoryProvider, replyRepositoryProvider);

        this.conversationMetaProvider = b.a.d_2.a(ChatArgsProvider.create(
                builder.chatUIModule, baseActivityProvider));
        // The fragment injector chains on chatViewMembersInjector and adds the adapter, the input
        // presenter, preferences, repository, conversation meta, attachments and intent factory.
        // All of these must be assigned earlier in this method.
        this.chatFragmentMembersInjector = ChatFragmentInjectorFactory.create(chatViewMembersInjector, messageProvider, askInputPresenterProvider, appPreferencesProvider, replyRepositoryProvider, conversationMetaProvider, attachmentRepositoryProvider, intentFactoryProvider);

        this.chatToolbarPresenterProvider = ChatToolbarPresenterFactory.create(b.a.c_2.a());

        this.chatToolbarMembersInjector = ChatImageSourceFactory.create(b.a.c_2.a(), chatToolbarPresenterProvider);

        this.imageFileCreatorProvider = b.a.d_2.a(
                ChatStateProvider.create(builder.chatUIModule));

        // The image source dialog injector chains on chatToolbarMembersInjector from line 639, and
        // shares chatToolbarPresenterProvider with it.
        this.chatImageSourceMembersInjector = ChatImageSourceInjectorFactory.create(chatToolbarMembersInjector, chatToolbarPresenterProvider, imageFileCreatorProvider, appPreferencesProvider);

        this.textInputPresenterProvider = TextInputPresenterFactory.create(b.a.c_2.a(), replyRepositoryProvider);

        this.textInputMembersInjector = TextInputInjectorFactory.create(b.a.c_2.a(), textInputPresenterProvider);

        this.askTextInputMembersInjector = AskTextInputInjectorFactory.create(b.a.c_2.a(), askInputPresenterProvider);

    }

    /**
     * Second half of graph setup. Every field it reads was assigned in initialize(), so the
     * constructor must call it second.
     */
    private void initializeRemaining(final Builder builder) {
        this.optionListPresenterProvider = OptionListPresenterFactory.create(b.a.c_2.a(), replyRepositoryProvider);

        this.scrollingOptionsMembersInjector = ScrollingOptionsInjectorFactory.create(b.a.c_2.a(), optionListPresenterProvider);

        this.optionsPresenterProvider = OptionsPresenterFactory.create(b.a.c_2.a(), replyRepositoryProvider);

        this.nonScrollingOptionsMembersInjector = NonScrollingOptionsInjectorFactory.create(b.a.c_2.a(), optionsPresenterProvider);

        this.imagePresenterProvider = ImagePresenterFactory.create(b.a.c_2.a(), attachmentRepositoryProvider);

        // Like the other anonymous providers, this copies applicationComponent at creation and
        // throws if the component returns null.
        this.imageLoaderProvider = new b.a.b_2<com.k.a.t>() {
            private final AppComponent component = builder.applicationComponent;

            @Override
            public com.k.a.t b() {
                com.k.a.t provided = component.getOkClient();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };

        this.attachmentViewMembersInjector = AttachmentViewInjectorFactory.create(b.a.c_2.a(), imagePresenterProvider, imageLoaderProvider);
        this.weightPresenterProvider = ChatViewPresenterFactory.create(b.a.c_2.a(), replyRepositoryProvider);

        this.weightInputMembersInjector = WeightInputInjectorFactory.create(b.a.c_2.a(), weightPresenterProvider);

        this.datePickerPresenterProvider = DatePickerPresenterFactory.create(b.a.c_2.a(), replyRepositoryProvider);

        this.dateInputMembersInjector = DateInputInjectorFactory.create(b.a.c_2.a(), datePickerPresenterProvider);

        this.userMessageViewHolderMembersInjector = UserMessageViewHolderMembersInjector.create(b.a.c_2.a(), replyRepositoryProvider);

        // The leaflet view holder receives generalApiServiceProvider, which is assigned in
        // initialize(). That is one reason this method cannot run first.
        this.leafletViewHolderMembersInjector = LeafletViewHolder_MembersInjector.create(b.a.c_2.a(), generalApiServiceProvider);

    }

    /**
     * These getters delegate to the providers assigned in initialize(). Each call asks the parent
     * component again and throws if it returns null.
     */
    @Override
    public BaseActivity getAppDependencies() {
        return baseActivityProvider.b();
    }

    @Override
    public Context getContext() {
        return contextProvider.b();
    }

    @Override
    public CountingIdlingResource getIdlingResource() {
        return countingIdlingResourceProvider.b();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return fragmentManagerProvider.b();
    }

    @Override
    public io.b.a.a_2 getRxSchedulers() {
        return lifecycleListenerProvider.b();
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return layoutInflaterProvider.b();
    }

    /**
     * Each inject method forwards to the members injector built for that type. Calling it before
     * the constructor finishes is not possible, because the component only comes from
     * Builder.build().
     */
    @Override
    public void inject(ChatActivity chatActivity) {
        chatActivityMembersInjector.injectMembers(chatActivity);
    }

    @Override
    public void inject(ChatFragment chatFragment) {
        chatFragmentMembersInjector.injectMembers(chatFragment);
    }

    @Override
    public void inject(ChatImageSourceDialogFragment imageSourceDialog) {
        chatImageSourceMembersInjector.injectMembers(imageSourceDialog);
    }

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

    @Override
    public void inject(UserMessageViewHolder userMessageViewHolder) {
        userMessageViewHolderMembersInjector.injectMembers(userMessageViewHolder);
    }

    @Override
    public void inject(LeafletViewHolder leafletViewHolder) {
        leafletViewHolderMembersInjector.injectMembers(leafletViewHolder);
    }

    /**
     * Collects the modules and parent components. Modules are optional and default to new
     * instances in build(). Both parent components are required.
     */
    public static final class Builder {
        private ChatModule chatUIModule;
        private ChatDataModule chatDataModule;
        private ChatNetworkModule chatNetworkModule;
        private AppComponent applicationComponent;
        private CoreComponent activityComponent;

        private Builder() {
        }

        /**
         * Missing modules are replaced with fresh default instances. Missing parent components
         * throw IllegalStateException, because many providers read from them and no default
         * exists.
         */
        public ChatComponent build() {
            if (chatUIModule == null) {
                this.chatUIModule = new ChatModule();
            }
            if (chatDataModule == null) {
                this.chatDataModule = new ChatDataModule();
            }
            if (chatNetworkModule == null) {
                this.chatNetworkModule = new ChatNetworkModule();
            }
            if (applicationComponent == null) {
                throw new IllegalStateException("applicationComponent must be set");
            }
            if (activityComponent == null) {
                throw new IllegalStateException("activityComponent must be set");
            }
            return new DaggerChatComponent(this);
        }

        /**
         * The module and component setters reject null at once with a NullPointerException naming
         * the argument. Leaving a setter uncalled is the only way to get a default module.
         */
        public Builder chatUIModule(ChatModule chatUIModule) {
            if (chatUIModule == null) {
                throw new NullPointerException("chatUIModule");
            }
            this.chatUIModule = chatUIModule;
            return this;
        }

        public Builder chatDataModule(ChatDataModule chatDataModule) {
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
         * This is required. build() throws IllegalStateException if it was never set.
         */
        public Builder applicationComponent(AppComponent applicationComponent) {
            if (applicationComponent == null) {
                throw new NullPointerException("applicationComponent");
            }
            this.applicationComponent = applicationComponent;
            return this;
        }

        /**
         * This is required as well. Context, fragment manager, layout inflater, idling resource
         * and base activity are all read from this component.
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
