package com.belvevia.v2.home.presenter;

import com.belvevia.v2.chat.model.ElementMapper;
import com.belvevia.v2.chat.net.ChatSender;
import com.belvevia.v2.chat.net.SyncRequest;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.scheduling.SchedulerProvider;
import com.belvevia.v2.network.MessageAlert;
import com.belvevia.v2.retrofit.general.GeneralApiService;

/**
 * Builds ChatHomePresenter, pulling a fresh value from each provider per call.
 */
public final class ChatHomePresenterFactory implements b.a.b_2<ChatHomePresenter> {
  private final b.b_2<ChatHomePresenter> membersInjector;
  private final c.a.a_2<GeneralApiService> apiClientProvider;
  private final c.a.a_2<ReplyRepository> chatManagerProvider;
  private final c.a.a_2<ElementMapper> userAccountProvider;
  private final c.a.a_2<ChatSender> chatServiceProvider;
  private final c.a.a_2<h.h.b_2<SyncRequest, SyncRequest>> chatEventBusProvider;
  private final c.a.a_2<h.c_2<MessageAlert>> alertSubjectProvider;
  private final c.a.a_2<SchedulerProvider> analyticsProvider;

  /**
   * Every provider must be non-null; the asserts only check this when assertions are enabled.
   */
  public ChatHomePresenterFactory(b.b_2<ChatHomePresenter> membersInjector, c.a.a_2<GeneralApiService> apiClientProvider, c.a.a_2<ReplyRepository> chatManagerProvider, c.a.a_2<ElementMapper> userAccountProvider, c.a.a_2<ChatSender> chatServiceProvider, c.a.a_2<h.h.b_2<SyncRequest, SyncRequest>> chatEventBusProvider, c.a.a_2<h.c_2<MessageAlert>> alertSubjectProvider, c.a.a_2<SchedulerProvider> analyticsProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert chatManagerProvider != null;
    this.chatManagerProvider = chatManagerProvider;
    assert userAccountProvider != null;
    this.userAccountProvider = userAccountProvider;
    assert chatServiceProvider != null;
    this.chatServiceProvider = chatServiceProvider;
    assert chatEventBusProvider != null;
    this.chatEventBusProvider = chatEventBusProvider;
    assert alertSubjectProvider != null;
    this.alertSubjectProvider = alertSubjectProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ChatHomePresenter b() {
    // Argument order must match the ChatHomePresenter constructor parameters exactly.
    ChatHomePresenter instance = new ChatHomePresenter(apiClientProvider.b(), chatManagerProvider.b(), userAccountProvider.b(), chatServiceProvider.b(), chatEventBusProvider.b(), alertSubjectProvider.b(), analyticsProvider.b());
    // Injection runs after construction, so injected members are not available inside the
    // constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static b.a.b_2<ChatHomePresenter> create(b.b_2<ChatHomePresenter> membersInjector, c.a.a_2<GeneralApiService> apiClientProvider, c.a.a_2<ReplyRepository> chatManagerProvider, c.a.a_2<ElementMapper> userAccountProvider, c.a.a_2<ChatSender> chatServiceProvider, c.a.a_2<h.h.b_2<SyncRequest, SyncRequest>> chatEventBusProvider, c.a.a_2<h.c_2<MessageAlert>> alertSubjectProvider, c.a.a_2<SchedulerProvider> analyticsProvider) {
    return new ChatHomePresenterFactory(membersInjector, apiClientProvider, chatManagerProvider, userAccountProvider, chatServiceProvider, chatEventBusProvider, alertSubjectProvider, analyticsProvider);
  }
}
