/*
 * Supplies a ChatSender by resolving eight dependencies and passing them to
 * ChatNetworkModule.provideChatSender. The dependencies include the chat script and general API
 * services, FeatureFlags, a ReplyMapper, a Subject of SyncRequest and a SchedulerProvider. Nothing
 * is cached: every get() resolves all eight providers again, in the order written, and calls the
 * module once. A null from the module is turned into a NullPointerException instead of being
 * returned.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.chat.model.ReplyMapper;
import com.belvevia.v2.chat.net.ChatChannelListener;
import com.belvevia.v2.chat.net.ChatSender;
import com.belvevia.v2.chat.net.SyncRequest;
import com.belvevia.v2.config.FeatureFlags;
import com.belvevia.v2.retrofit.chat.api.ChatScriptApi;
import com.belvevia.v2.retrofit.general.GeneralApiService;
import com.belvevia.v2.scheduling.SchedulerProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ChatServiceProvider implements Factory<ChatSender> {
  private final ChatNetworkModule module;

  private final Provider<ReplyRepository> chatStore;

  private final Provider<ChatScriptApi> retrofitChatApi;

  private final Provider<GeneralApiService> retrofitGeneralApi;

  private final Provider<FeatureFlags> settingsStore;

  private final Provider<ReplyMapper> chatModel;

  /**
   * This Subject both accepts and emits SyncRequest values; ConversationHandlerProvider takes a
   * provider of the same type, so the two share one subject only if the same instance is supplied
   * to each.
   */
  private final Provider<rx.subjects.Subject<SyncRequest, SyncRequest>> transformer;

  private final Provider<ChatChannelListener> netManager;

  private final Provider<SchedulerProvider> dataCache;

  public ChatServiceProvider(
      ChatNetworkModule module,
      Provider<ReplyRepository> chatStore,
      Provider<ChatScriptApi> retrofitChatApi,
      Provider<GeneralApiService> retrofitGeneralApi,
      Provider<FeatureFlags> settingsStore,
      Provider<ReplyMapper> chatModel,
      Provider<rx.subjects.Subject<SyncRequest, SyncRequest>> transformer,
      Provider<ChatChannelListener> netManager,
      Provider<SchedulerProvider> dataCache) {
    // These asserts run only with assertions enabled; otherwise a null provider is kept and fails
    // when get() dereferences it.
    assert module != null;
    this.module = module;
    assert chatStore != null;
    this.chatStore = chatStore;
    assert retrofitChatApi != null;
    this.retrofitChatApi = retrofitChatApi;
    assert retrofitGeneralApi != null;
    this.retrofitGeneralApi = retrofitGeneralApi;
    assert settingsStore != null;
    this.settingsStore = settingsStore;
    assert chatModel != null;
    this.chatModel = chatModel;
    assert transformer != null;
    this.transformer = transformer;
    assert netManager != null;
    this.netManager = netManager;
    assert dataCache != null;
    this.dataCache = dataCache;
  }

  @Override
  public ChatSender get() {
    // The arguments are evaluated left to right and must match provideChatSender's parameter
    // order; if any provider throws, the providers after it and the module are not called.
    ChatSender provided =
        module.provideChatSender(
            chatStore.get(),
            retrofitChatApi.get(),
            retrofitGeneralApi.get(),
            settingsStore.get(),
            chatModel.get(),
            transformer.get(),
            netManager.get(),
            dataCache.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ChatSender> create(
      ChatNetworkModule module,
      Provider<ReplyRepository> chatStore,
      Provider<ChatScriptApi> retrofitChatApi,
      Provider<GeneralApiService> retrofitGeneralApi,
      Provider<FeatureFlags> settingsStore,
      Provider<ReplyMapper> chatModel,
      Provider<rx.subjects.Subject<SyncRequest, SyncRequest>> transformer,
      Provider<ChatChannelListener> netManager,
      Provider<SchedulerProvider> dataCache) {
    // create forwards its nine arguments unchanged to the constructor.
    return new ChatServiceProvider(
        module,
        chatStore,
        retrofitChatApi,
        retrofitGeneralApi,
        settingsStore,
        chatModel,
        transformer,
        netManager,
        dataCache);
  }
}
