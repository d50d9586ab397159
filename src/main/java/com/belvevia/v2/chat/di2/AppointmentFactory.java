/*
 * Gives the injector an ElementValue that AppointmentModule builds from the current activity's
 * launch Intent. The activity comes from a provider on each get, so each call reads the Intent
 * again and returns a new ElementValue.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.v2.chat.model.ElementValue;

public final class AppointmentFactory implements dagger.internal.Factory<ElementValue> {
  private final AppointmentModule module;

  private final javax.inject.Provider<BaseActivity2> activityProvider;

  public AppointmentFactory(AppointmentModule module,
      javax.inject.Provider<BaseActivity2> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public ElementValue get() {
    return provideAppointment();
  }

  public ElementValue provideAppointment() {
    ElementValue provided = module.provideAppointment(activityProvider.get());
    // AppointmentModule.provideAppointment, as shown, always returns a new object, so this check
    // only matters for a subclass that overrides it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static dagger.internal.Factory<ElementValue> create(AppointmentModule module,
      javax.inject.Provider<BaseActivity2> activityProvider) {
    return new AppointmentFactory(module, activityProvider);
  }
}
