/*
 * Builds a ChatChannelListener by passing three inputs to NetworkModule.chatRepository: a
 * MessageAlert subject, a NetworkStatus subject and a NetworkMonitor. All three are taken from
 * their providers on each get, in that order, and the module is called again each time. Whether
 * the listener and the subjects are shared therefore depends on the providers and the module. A
 * null result becomes a NullPointerException.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.chat.net.ChatChannelListener;
import com.belvevia.v2.network.MessageAlert;
import com.belvevia.v2.network.NetworkMonitor;

public final class ChatServiceFactory implements dagger.internal.Factory<ChatChannelListener> {
  private final NetworkModule module;

  /**
   * A Subject both receives and emits MessageAlert values. MessageAlertFactory turns a subject of
   * this type into an Observable, so both sides can be wired to one subject.
   */
  private final javax.inject.Provider<rx.subjects.Subject<MessageAlert, MessageAlert>> alertProcessorProvider;

  private final javax.inject.Provider<rx.subjects.Subject<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus>> messageProcessorProvider;

  private final javax.inject.Provider<NetworkMonitor> clientProvider;

  public ChatServiceFactory(NetworkModule module,
      javax.inject.Provider<rx.subjects.Subject<MessageAlert, MessageAlert>> alertProcessorProvider,
      javax.inject.Provider<rx.subjects.Subject<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus>> messageProcessorProvider,
      javax.inject.Provider<NetworkMonitor> clientProvider) {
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
  public ChatChannelListener get() {
    return provideChatService();
  }

  public ChatChannelListener provideChatService() {
    // Argument order matters: the alert subject comes first and the status subject second,
    // matching chatRepository's parameter list.
    ChatChannelListener provided =
        module.chatRepository(alertProcessorProvider.get(), messageProcessorProvider.get(),
            clientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static dagger.internal.Factory<ChatChannelListener> create(NetworkModule module,
      javax.inject.Provider<rx.subjects.Subject<MessageAlert, MessageAlert>> alertProcessorProvider,
      javax.inject.Provider<rx.subjects.Subject<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus>> messageProcessorProvider,
      javax.inject.Provider<NetworkMonitor> clientProvider) {
    return new ChatServiceFactory(module, alertProcessorProvider, messageProcessorProvider,
        clientProvider);
  }
}
