/*
 * Builds ConversationPresenter instances for dependency injection. Each get() or createPresenter()
 * call pulls a value from each of the three providers and passes them in constructor order: api,
 * draft, then schedulers. Member injection runs after that, so field injection always sees a fully
 * constructed presenter. Nothing is cached here, so whether presenters share the api or schedulers
 * depends on the providers' scopes.
 */
package com.belvevia.v2.chat.presenter;

import com.belvevia.v2.chat.model.ConversationDraft;
import com.belvevia.v2.retrofit.chat.api.ChatScriptApi;
import com.belvevia.v2.scheduling.SchedulerProvider;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationPresenterFactory implements Factory {

  private final MembersInjector<ConversationPresenter> injector;
  private final Provider<ChatScriptApi> chatApiProvider;
  private final Provider<ConversationDraft> sessionProvider;
  private final Provider<SchedulerProvider> schedulerProvider;

  @Override public Object get() {
    return createPresenter();
  }

  public ConversationPresenterFactory(MembersInjector<ConversationPresenter> injector,
      Provider<ChatScriptApi> chatApiProvider,
      Provider<ConversationDraft> sessionProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    // These asserts fire only with JVM assertions enabled; without them a null provider is
    // accepted and fails on the first createPresenter call.
    assert injector != null;
    this.injector = injector;
    assert chatApiProvider != null;
    this.chatApiProvider = chatApiProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  public ConversationPresenter createPresenter() {
    ConversationPresenter instance =
        new ConversationPresenter(chatApiProvider.get(), sessionProvider.get(), schedulerProvider.get());
    injector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point that builds the same factory as the constructor, typed as
   * Factory<ConversationPresenter>.
   */
  public static Factory<ConversationPresenter> create(
      MembersInjector<ConversationPresenter> injector,
      Provider<ChatScriptApi> chatApiProvider,
      Provider<ConversationDraft> sessionProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new ConversationPresenterFactory(injector, chatApiProvider, sessionProvider,
        schedulerProvider);
  }
}
