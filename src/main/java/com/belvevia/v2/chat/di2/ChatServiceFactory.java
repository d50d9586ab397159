package com.belvevia.v2.chat.di2;

import com.belvevia.v2.chat.net.ChatChannelListener;
import com.belvevia.v2.network.MessageAlert;
import com.belvevia.v2.network.NetworkMonitor;

/**
 * Builds the chat channel listener from the alert processor, the network status processor and the
 * network monitor.
 */
public final class ChatServiceFactory implements b.a.b_2<ChatChannelListener> {
  private final NetworkModule module;

  private final c.a.a_2<h.h.b_2<MessageAlert, MessageAlert>> alertProcessorProvider;

  /**
   * Carries ChatChannelListener.NetworkStatus values in and out.
   */
  private final c.a.a_2<h.h.b_2<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus>> messageProcessorProvider;

  private final c.a.a_2<NetworkMonitor> clientProvider;

  public ChatServiceFactory(NetworkModule module,
      c.a.a_2<h.h.b_2<MessageAlert, MessageAlert>> alertProcessorProvider,
      c.a.a_2<h.h.b_2<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus>> messageProcessorProvider,
      c.a.a_2<NetworkMonitor> clientProvider) {
    assert module != null;
    this.module = module;
    assert alertProcessorProvider != null;
    this.alertProcessorProvider = alertProcessorProvider;
    assert messageProcessorProvider != null;
    this.messageProcessorProvider = messageProcessorProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public ChatChannelListener b() {
    return provideChatService();
  }

  public ChatChannelListener provideChatService() {
    // The three providers are read in argument order each time; each call yields whatever the
    // module returns for fresh provider values.
    ChatChannelListener provided =
        module.chatRepository(alertProcessorProvider.b(), messageProcessorProvider.b(),
            clientProvider.b());
    // Rejecting null here keeps every injected ChatChannelListener non-null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static b.a.b_2<ChatChannelListener> create(NetworkModule module,
      c.a.a_2<h.h.b_2<MessageAlert, MessageAlert>> alertProcessorProvider,
      c.a.a_2<h.h.b_2<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus>> messageProcessorProvider,
      c.a.a_2<NetworkMonitor> clientProvider) {
    return new ChatServiceFactory(module, alertProcessorProvider, messageProcessorProvider,
        clientProvider);
  }
}
