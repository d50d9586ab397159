/*
 * Injects a RegistrationActivity's dependencies by first running the base-activity injector and
 * then giving the activity a lazily resolved debug drawer. Callers obtain it through create with
 * two non-null arguments and then call injectMembers once per activity instance.
 */
package com.belvevia.v2.onboarding.view.registration;

import com.belvevia.core.ui.BaseActivity2;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class RegistrationActivity_MembersInjector
    implements MembersInjector<RegistrationActivity> {

  private final MembersInjector<BaseActivity2> baseMembersInjector;

  private final Provider<io.palaima.debugdrawer.DebugDrawer> schedulerProvider;

  public RegistrationActivity_MembersInjector(MembersInjector<BaseActivity2> baseMembersInjector,
      Provider<io.palaima.debugdrawer.DebugDrawer> provider) {
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert provider != null;
    this.schedulerProvider = provider;
  }

  @Override
  public void injectMembers(RegistrationActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members go in first, so anything set up for the base class is already present before
    // this class's own field is assigned.
    baseMembersInjector.injectMembers(instance);
    // DoubleCheckLazy defers the provider's get until the first get on lifecycleHolder, then
    // caches that object for later calls, so no drawer is built during injection.
    instance.lifecycleHolder = dagger.internal.DoubleCheckLazy.create(schedulerProvider);
  }

  public static MembersInjector<RegistrationActivity> create(
      MembersInjector<BaseActivity2> baseMembersInjector,
      Provider<io.palaima.debugdrawer.DebugDrawer> provider) {
    return new RegistrationActivity_MembersInjector(baseMembersInjector, provider);
  }
}
