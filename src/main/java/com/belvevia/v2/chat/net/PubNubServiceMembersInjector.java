package com.belvevia.v2.chat.net;

import android.app.Service;

import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.retrofit.general.GeneralApiService;

/**
 * Fills PubNubService fields from providers after the Service superclass members are injected.
 */
public final class PubNubServiceMembersInjector implements b.b_2 {
  private final b.b_2<Service> membersInjector;

  private final c.a.a_2<GeneralApiService> generalBabylonApiProvider;

  private final c.a.a_2<ChatChannelListener> pubNubListenerProvider;

  private final c.a.a_2<EnvironmentConfig> settingsProvider;

  /**
   * Untyped entry point; a non-PubNubService argument fails with ClassCastException.
   */
  @Override
  public void injectMembers(Object instance) {
    injectMembers((PubNubService) instance);
  }

  public PubNubServiceMembersInjector(
      b.b_2<Service> membersInjector,
      c.a.a_2<GeneralApiService> generalBabylonApiProvider,
      c.a.a_2<ChatChannelListener> pubNubListenerProvider,
      c.a.a_2<EnvironmentConfig> settingsProvider) {
    // These checks are skipped unless assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert generalBabylonApiProvider != null;
    this.generalBabylonApiProvider = generalBabylonApiProvider;
    assert pubNubListenerProvider != null;
    this.pubNubListenerProvider = pubNubListenerProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Order matters: superclass members first, then this class's fields.
   */
  public void injectMembers(PubNubService instance) {
    // A null instance is rejected explicitly rather than failing partway through.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    membersInjector.injectMembers(instance);
    instance.subscribe = generalBabylonApiProvider.b();
    instance.pubNubListener = pubNubListenerProvider.b();
    instance.settings = settingsProvider.b();
  }

  public static b.b_2<PubNubService> create(
      b.b_2<Service> membersInjector,
      c.a.a_2<GeneralApiService> generalBabylonApiProvider,
      c.a.a_2<ChatChannelListener> pubNubListenerProvider,
      c.a.a_2<EnvironmentConfig> settingsProvider) {
    return new PubNubServiceMembersInjector(
        membersInjector,
        generalBabylonApiProvider,
        pubNubListenerProvider,
        settingsProvider);
  }
}
