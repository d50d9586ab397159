/*
 * Dagger members injector for PasswordConfirmActivity: BaseActivity members are injected first,
 * then intentFactory receives a fresh get() from the provider. The static create factory and the
 * public constructor build the same object.
 */
package com.belvevia.activity;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.belvevia.v2.util.IntentFactory;

public final class PasswordConfirmInjector implements MembersInjector {
  private final MembersInjector<BaseActivity> membersInjector;
  private final Provider<IntentFactory> utilProvider;

  @Override
  public void injectMembers(Object target) {
    // Casts the untyped target, so anything other than a PasswordConfirmActivity throws
    // ClassCastException before injection starts.
    injectFields((PasswordConfirmActivity) target);
  }

  public PasswordConfirmInjector(
      MembersInjector<BaseActivity> membersInjector,
      Provider<IntentFactory> utilProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert utilProvider != null;
    this.utilProvider = utilProvider;
  }

  public void injectFields(final PasswordConfirmActivity instance) {

    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    // Runs before the own field is set, so inherited members are already in place when
    // intentFactory is assigned.
    membersInjector.injectMembers(instance);
    instance.intentFactory = utilProvider.get();
  }

  public static MembersInjector<PasswordConfirmActivity> create(
      MembersInjector<BaseActivity> membersInjector,
      Provider<IntentFactory> utilProvider) {
    return new PasswordConfirmInjector(
        membersInjector,
        utilProvider);
  }
}
