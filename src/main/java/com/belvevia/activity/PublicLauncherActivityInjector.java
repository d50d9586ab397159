/*
 * Dagger members injector for PublicLauncherActivity. injectMembers first lets the base Activity
 * injector fill its members, then sets the activity's intent factory, preferences and account
 * session from their providers; create is the factory the component uses.
 */
package com.belvevia.activity;

import android.app.Activity;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.util.IntentFactory;

public final class PublicLauncherActivityInjector implements MembersInjector<PublicLauncherActivity> {
    private final MembersInjector<Activity> supertypeInjector;

    private final Provider<IntentFactory> utilProvider;

    private final Provider<AppPreferences> serviceProvider;

    private final Provider<AccountSession> accountManagerProvider;

    public PublicLauncherActivityInjector(
  MembersInjector<Activity> supertypeInjector,
  Provider<IntentFactory> utilProvider,
  Provider<AppPreferences> serviceProvider,
  Provider<AccountSession> accountManagerProvider
  ) {

    // These null checks run only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert utilProvider != null;
    this.utilProvider = utilProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public void injectMembers(PublicLauncherActivity instance) {
    // Injecting into null fails at once with a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members are injected first, so all inherited fields are set before the three fields
    // below.
    supertypeInjector.injectMembers(instance);
    instance.intentFactory = utilProvider.get();
    instance.appPreferences = serviceProvider.get();
    instance.accountSession = accountManagerProvider.get();
  }

  public static MembersInjector<PublicLauncherActivity> create(
      MembersInjector<Activity> supertypeInjector,
      Provider<IntentFactory> utilProvider,
      Provider<AppPreferences> serviceProvider,
      Provider<AccountSession> accountManagerProvider) {
    return new PublicLauncherActivityInjector(
        supertypeInjector,
        utilProvider,
        serviceProvider,
        accountManagerProvider);
  }
}
