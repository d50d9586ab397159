/*
 * Fills a PubNubService's injectable fields. It first runs the Service-level injector, then
 * assigns an API service, a channel listener and the environment config taken from their
 * providers. create wraps the constructor, and the constructor's assertions check the providers
 * only when assertions are enabled.
 */
package com.belvevia.v2.chat.net;

import android.app.Service;

import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.retrofit.general.GeneralApiService;

public final class PubNubServiceMembersInjector implements dagger.MembersInjector {
  private final dagger.MembersInjector<Service> membersInjector;

  private final javax.inject.Provider<GeneralApiService> generalBabylonApiProvider;

  private final javax.inject.Provider<ChatChannelListener> pubNubListenerProvider;

  private final javax.inject.Provider<EnvironmentConfig> settingsProvider;

  @Override
  public void injectMembers(Object instance) {
    // The untyped entry point casts and delegates, so any argument that is not a PubNubService
    // fails with a ClassCastException.
    injectMembers((PubNubService) instance);
  }

  public PubNubServiceMembersInjector(
      dagger.MembersInjector<Service> membersInjector,
      javax.inject.Provider<GeneralApiService> generalBabylonApiProvider,
      javax.inject.Provider<ChatChannelListener> pubNubListenerProvider,
      javax.inject.Provider<EnvironmentConfig> settingsProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert generalBabylonApiProvider != null;
    this.generalBabylonApiProvider = generalBabylonApiProvider;
    assert pubNubListenerProvider != null;
    this.pubNubListenerProvider = pubNubListenerProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public void injectMembers(PubNubService instance) {
    // Rejects null explicitly, so the failure gives a clear message instead of happening inside
    // the parent injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, and this class's own fields after that.
    membersInjector.injectMembers(instance);
    instance.subscribe = generalBabylonApiProvider.get();
    // The pubNubListener field receives whatever the ChatChannelListener provider returns at this
    // moment, for example a listener built by ChatChannelListenerFactory.
    instance.pubNubListener = pubNubListenerProvider.get();
    instance.settings = settingsProvider.get();
  }

  public static dagger.MembersInjector<PubNubService> create(
      dagger.MembersInjector<Service> membersInjector,
      javax.inject.Provider<GeneralApiService> generalBabylonApiProvider,
      javax.inject.Provider<ChatChannelListener> pubNubListenerProvider,
      javax.inject.Provider<EnvironmentConfig> settingsProvider) {
    return new PubNubServiceMembersInjector(
        membersInjector,
        generalBabylonApiProvider,
        pubNubListenerProvider,
        settingsProvider);
  }
}
