/*
 * Creates RatingPresenter instances for dependency injection. Each get() or createPresenter() call
 * takes the current ElementValue and ConsultationClient from their providers, constructs a new
 * presenter with them, and then applies member injection. Each presenter therefore gets whatever
 * conversation info the provider holds at that moment.
 */
package com.belvevia.v2.chat.presenter;

import com.belvevia.v2.chat.model.ElementValue;
import com.belvevia.v2.retrofit.general.ConsultationClient;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RatingPresenterFactory implements Factory {

  private final MembersInjector<RatingPresenter> injector;
  private final Provider<ElementValue> conversationInfoProvider;
  private final Provider<ConsultationClient> apiProvider;

  @Override public Object get() {
    return createPresenter();
  }

  public RatingPresenterFactory(MembersInjector<RatingPresenter> injector,
      Provider<ElementValue> conversationInfoProvider,
      Provider<ConsultationClient> apiProvider) {
    // Enforced only when the JVM runs with assertions enabled.
    assert injector != null;
    this.injector = injector;
    assert conversationInfoProvider != null;
    this.conversationInfoProvider = conversationInfoProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public RatingPresenter createPresenter() {
    RatingPresenter instance =
        new RatingPresenter(conversationInfoProvider.get(), apiProvider.get());
    injector.injectMembers(instance);
    return instance;
  }

  /**
   * Static helper that wraps the three dependencies in a new factory.
   */
  public static Factory<RatingPresenter> create(
      MembersInjector<RatingPresenter> injector,
      Provider<ElementValue> conversationInfoProvider,
      Provider<ConsultationClient> apiProvider) {
    return new RatingPresenterFactory(injector, conversationInfoProvider, apiProvider);
  }
}
