/*
 * Obtains an rx.Subscription from ChatNetworkModule.provideConversationHandler. The module
 * receives an Observable of MessageAlert, both API services, the ReplyRepository, a ReplyMapper, a
 * SyncRequest Subject, an ElementListener and a SchedulerProvider. Every get() call asks the
 * module again, so how many subscriptions exist depends on how often callers invoke it.
 * ChatPresenterProvider passes its Provider<rx.Subscription> to ChatModule.providePresenter
 * without calling it. If that provider is this factory, no subscription is obtained until get() is
 * called on the presenter's side.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.chat.model.ReplyMapper;
import com.belvevia.v2.chat.net.ElementListener;
import com.belvevia.v2.chat.net.SyncRequest;
import com.belvevia.v2.network.MessageAlert;
import com.belvevia.v2.retrofit.chat.api.ChatScriptApi;
import com.belvevia.v2.retrofit.general.GeneralApiService;
import com.belvevia.v2.scheduling.SchedulerProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for rx.Subscription, filled from eight providers resolved fresh on every get() call.
 */
public final class ConversationHandlerProvider implements Factory<rx.Subscription> {
  private final ChatNetworkModule module;

  /**
   * Typed as an Observable rather than a Subject, so the module can only subscribe to these
   * MessageAlert values, not push new ones into the stream.
   */
  private final Provider<rx.Observable<MessageAlert>> alertSubject;

  private final Provider<ChatScriptApi> retrofitChatApi;

  private final Provider<ReplyRepository> chatStore;

  private final Provider<ReplyMapper> chatModel;

  private final Provider<rx.subjects.Subject<SyncRequest, SyncRequest>> transformer;

  private final Provider<GeneralApiService> retrofitGeneralApi;

  /**
   * ElementListener is the type ChatNetClientProvider supplies; if that factory is wired here,
   * each get() also resolves a ReplyRepository, a UriParser and FeatureFlags for the listener.
   */
  private final Provider<ElementListener> chatClient;

  private final Provider<SchedulerProvider> dataCache;

  public ConversationHandlerProvider(
      ChatNetworkModule module,
      Provider<rx.Observable<MessageAlert>> alertSubject,
      Provider<ChatScriptApi> retrofitChatApi,
      Provider<ReplyRepository> chatStore,
      Provider<ReplyMapper> chatModel,
      Provider<rx.subjects.Subject<SyncRequest, SyncRequest>> transformer,
      Provider<GeneralApiService> retrofitGeneralApi,
      Provider<ElementListener> chatClient,
      Provider<SchedulerProvider> dataCache) {
    assert module != null;
    this.module = module;
    assert alertSubject != null;
    this.alertSubject = alertSubject;
    assert retrofitChatApi != null;
    this.retrofitChatApi = retrofitChatApi;
    assert chatStore != null;
    this.chatStore = chatStore;
    assert chatModel != null;
    this.chatModel = chatModel;
    assert transformer != null;
    this.transformer = transformer;
    assert retrofitGeneralApi != null;
    this.retrofitGeneralApi = retrofitGeneralApi;
    assert chatClient != null;
    this.chatClient = chatClient;
    assert dataCache != null;
    this.dataCache = dataCache;
  }

  @Override
  public rx.Subscription get() {
    // All eight providers are resolved, left to right, before the module runs; if any of them
    // throws, the module is not called and no subscription is obtained.
    rx.Subscription provided =
        module.provideConversationHandler(
            alertSubject.get(),
            retrofitChatApi.get(),
            chatStore.get(),
            chatModel.get(),
            transformer.get(),
            retrofitGeneralApi.get(),
            chatClient.get(),
            dataCache.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<rx.Subscription> create(
      ChatNetworkModule module,
      Provider<rx.Observable<MessageAlert>> alertSubject,
      Provider<ChatScriptApi> retrofitChatApi,
      Provider<ReplyRepository> chatStore,
      Provider<ReplyMapper> chatModel,
      Provider<rx.subjects.Subject<SyncRequest, SyncRequest>> transformer,
      Provider<GeneralApiService> retrofitGeneralApi,
      Provider<ElementListener> chatClient,
      Provider<SchedulerProvider> dataCache) {
    return new ConversationHandlerProvider(
        module,
        alertSubject,
        retrofitChatApi,
        chatStore,
        chatModel,
        transformer,
        retrofitGeneralApi,
        chatClient,
        dataCache);
  }
}
