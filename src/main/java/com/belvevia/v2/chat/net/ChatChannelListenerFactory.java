package com.belvevia.v2.chat.net;

import com.belvevia.v2.network.MessageAlert;
import com.belvevia.v2.network.NetworkMonitor;

/**
 * Builds a ChatChannelListener with constructor dependencies taken from providers, then applies
 * member injection.
 */
public final class ChatChannelListenerFactory implements b.a.b_2 {
  private final b.b_2<ChatChannelListener> membersInjector;

  private final c.a.a_2<h.h.b_2<MessageAlert, MessageAlert>> alertSubjectProvider;

  private final c.a.a_2<h.h.b_2<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus>> statusSubjectProvider;

  private final c.a.a_2<NetworkMonitor> messageParserProvider;

  /**
   * Untyped entry point that delegates to get(), so both paths build the listener the same way.
   */
  @Override
  public Object b() {
    return get();
  }

  public ChatChannelListenerFactory(
      b.b_2<ChatChannelListener> membersInjector,
      c.a.a_2<h.h.b_2<MessageAlert, MessageAlert>> alertSubjectProvider,
      c.a.a_2<h.h.b_2<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus>> statusSubjectProvider,
      c.a.a_2<NetworkMonitor> messageParserProvider) {
    // Null checks only run with assertions enabled; otherwise a null provider fails later, in
    // get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert alertSubjectProvider != null;
    this.alertSubjectProvider = alertSubjectProvider;
    assert statusSubjectProvider != null;
    this.statusSubjectProvider = statusSubjectProvider;
    assert messageParserProvider != null;
    this.messageParserProvider = messageParserProvider;
  }

  /**
   * Each call asks every provider again, so a new listener is created per call and shares subjects
   * only if the providers return shared instances.
   */
  public ChatChannelListener get() {
    ChatChannelListener listener = new ChatChannelListener(alertSubjectProvider.b(), statusSubjectProvider.b(), messageParserProvider.b());
    // Member injection runs after construction, so injected fields are not yet set inside the
    // constructor.
    membersInjector.injectMembers(listener);
    return listener;
  }

  public static b.a.b_2<ChatChannelListener> create(
      b.b_2<ChatChannelListener> membersInjector,
      c.a.a_2<h.h.b_2<MessageAlert, MessageAlert>> alertSubjectProvider,
      c.a.a_2<h.h.b_2<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus>> statusSubjectProvider,
      c.a.a_2<NetworkMonitor> messageParserProvider) {
    return new ChatChannelListenerFactory(
        membersInjector, alertSubjectProvider, statusSubjectProvider, messageParserProvider);
  }
}
