/*
 * Dagger members injector for ConsultProfileActivity that first runs the MonitorMeParamsActivity
 * injector on the instance, then sets intentFactory from the provider. The untyped injectMembers
 * casts its argument and delegates to injectFields, so passing any other type fails with
 * ClassCastException before anything is injected.
 */
package com.belvevia.activity;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.belvevia.v2.util.IntentFactory;

public final class ConsultProfileInjector implements MembersInjector {
  private final MembersInjector<MonitorMeParamsActivity> membersInjector;
  private final Provider<IntentFactory> utilProvider;

  @Override
  public void injectMembers(Object target) {
    injectFields((ConsultProfileActivity) target);
  }

  public ConsultProfileInjector(
      MembersInjector<MonitorMeParamsActivity> membersInjector,
      Provider<IntentFactory> utilProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise null arguments are
    // stored without a check and fail later on first use.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert utilProvider != null;
    this.utilProvider = utilProvider;
  }

  public void injectFields(final ConsultProfileActivity instance) {

    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    membersInjector.injectMembers(instance);
    instance.intentFactory = utilProvider.get();
  }

  public static MembersInjector<ConsultProfileActivity> create(
      MembersInjector<MonitorMeParamsActivity> membersInjector,
      Provider<IntentFactory> utilProvider) {
    return new ConsultProfileInjector(
        membersInjector,
        utilProvider);
  }
}
