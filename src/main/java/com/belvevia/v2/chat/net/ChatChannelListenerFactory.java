/*
 * Builds ChatChannelListener instances for dependency injection. get takes one value from each of
 * the three providers, passes them to the constructor, then runs the members injector on the new
 * object before returning it. create is a static entry point that only wraps the constructor. The
 * constructor's null checks are Java assertions, so they run only when assertions are enabled.
 */
package com.belvevia.v2.chat.net;

import com.belvevia.v2.network.MessageAlert;
import com.belvevia.v2.network.NetworkMonitor;

public final class ChatChannelListenerFactory implements dagger.internal.Factory {
  private final dagger.MembersInjector<ChatChannelListener> membersInjector;

  private final javax.inject.Provider<rx.subjects.Subject<MessageAlert, MessageAlert>> alertSubjectProvider;

  private final javax.inject.Provider<rx.subjects.Subject<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus>> statusSubjectProvider;

  private final javax.inject.Provider<NetworkMonitor> messageParserProvider;

  public ChatChannelListenerFactory(
      dagger.MembersInjector<ChatChannelListener> membersInjector,
      javax.inject.Provider<rx.subjects.Subject<MessageAlert, MessageAlert>> alertSubjectProvider,
      javax.inject.Provider<rx.subjects.Subject<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus>> statusSubjectProvider,
      javax.inject.Provider<NetworkMonitor> messageParserProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert alertSubjectProvider != null;
    this.alertSubjectProvider = alertSubjectProvider;
    assert statusSubjectProvider != null;
    this.statusSubjectProvider = statusSubjectProvider;
    assert messageParserProvider != null;
    this.messageParserProvider = messageParserProvider;
  }

  public ChatChannelListener get() {
    // Each get call asks every provider again, so whether two listeners share subjects or a parser
    // depends on how those providers are scoped.
    ChatChannelListener listener = new ChatChannelListener(alertSubjectProvider.get(), statusSubjectProvider.get(), messageParserProvider.get());
    // Members are injected only after construction, so injected fields are not yet set while the
    // constructor runs.
    membersInjector.injectMembers(listener);
    return listener;
  }

  /**
   * Returns the factory under its Factory interface.
   */
  public static dagger.internal.Factory<ChatChannelListener> create(
      dagger.MembersInjector<ChatChannelListener> membersInjector,
      javax.inject.Provider<rx.subjects.Subject<MessageAlert, MessageAlert>> alertSubjectProvider,
      javax.inject.Provider<rx.subjects.Subject<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus>> statusSubjectProvider,
      javax.inject.Provider<NetworkMonitor> messageParserProvider) {
    return new ChatChannelListenerFactory(
        membersInjector, alertSubjectProvider, statusSubjectProvider, messageParserProvider);
  }
}
