/*
 * Builds ChatHomePresenter instances for Dagger. It holds one provider per constructor argument
 * plus a members injector. Each get() asks every provider for a value, constructs a new presenter
 * and then runs member injection on it. create is a static shortcut for the constructor.
 */
package com.belvevia.v2.home.presenter;

import com.belvevia.v2.chat.model.ElementMapper;
import com.belvevia.v2.chat.net.ChatSender;
import com.belvevia.v2.chat.net.SyncRequest;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.scheduling.SchedulerProvider;
import com.belvevia.v2.network.MessageAlert;
import com.belvevia.v2.retrofit.general.GeneralApiService;

public final class ChatHomePresenterFactory implements dagger.internal.Factory<ChatHomePresenter> {
  private final dagger.MembersInjector<ChatHomePresenter> membersInjector;
  private final javax.inject.Provider<GeneralApiService> apiClientProvider;
  private final javax.inject.Provider<ReplyRepository> chatManagerProvider;
  private final javax.inject.Provider<ElementMapper> userAccountProvider;
  private final javax.inject.Provider<ChatSender> chatServiceProvider;
  private final javax.inject.Provider<rx.subjects.Subject<SyncRequest, SyncRequest>> chatEventBusProvider;
  private final javax.inject.Provider<rx.Observable<MessageAlert>> alertSubjectProvider;
  private final javax.inject.Provider<SchedulerProvider> analyticsProvider;

  public ChatHomePresenterFactory(dagger.MembersInjector<ChatHomePresenter> membersInjector, javax.inject.Provider<GeneralApiService> apiClientProvider, javax.inject.Provider<ReplyRepository> chatManagerProvider, javax.inject.Provider<ElementMapper> userAccountProvider, javax.inject.Provider<ChatSender> chatServiceProvider, javax.inject.Provider<rx.subjects.Subject<SyncRequest, SyncRequest>> chatEventBusProvider, javax.inject.Provider<rx.Observable<MessageAlert>> alertSubjectProvider, javax.inject.Provider<SchedulerProvider> analyticsProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored, and get() fails with a NullPointerException when it calls that provider.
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
  public ChatHomePresenter get() {
    // The providers are called in constructor-argument order on every get(). Whether presenters
    // share a dependency is decided by each provider's scope: an unscoped provider gives each
    // presenter a fresh object.
    ChatHomePresenter instance = new ChatHomePresenter(apiClientProvider.get(), chatManagerProvider.get(), userAccountProvider.get(), chatServiceProvider.get(), chatEventBusProvider.get(), alertSubjectProvider.get(), analyticsProvider.get());
    // Member injection needs a constructed instance, so it runs after new and before the instance
    // is handed out.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Same result as calling the constructor, returned as the Factory interface.
   */
  public static dagger.internal.Factory<ChatHomePresenter> create(dagger.MembersInjector<ChatHomePresenter> membersInjector, javax.inject.Provider<GeneralApiService> apiClientProvider, javax.inject.Provider<ReplyRepository> chatManagerProvider, javax.inject.Provider<ElementMapper> userAccountProvider, javax.inject.Provider<ChatSender> chatServiceProvider, javax.inject.Provider<rx.subjects.Subject<SyncRequest, SyncRequest>> chatEventBusProvider, javax.inject.Provider<rx.Observable<MessageAlert>> alertSubjectProvider, javax.inject.Provider<SchedulerProvider> analyticsProvider) {
    return new ChatHomePresenterFactory(membersInjector, apiClientProvider, chatManagerProvider, userAccountProvider, chatServiceProvider, chatEventBusProvider, alertSubjectProvider, analyticsProvider);
  }
}
