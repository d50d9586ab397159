/*
 * Dagger members injector for GPdeatailsActivity that fills the inherited BaseActivity members
 * first and then sets its navigator field from the IntentFactory provider. injectMembers casts the
 * untyped target and delegates to injectFields, so parent members are always in place before
 * navigator.
 */
package com.belvevia.activity;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.belvevia.v2.util.IntentFactory;

public final class GPDetailsInjector implements MembersInjector {
  private final MembersInjector<BaseActivity> membersInjector;
  private final Provider<IntentFactory> utilProvider;

  @Override
  public void injectMembers(Object target) {
    injectFields((GPdeatailsActivity) target);
  }

  public GPDetailsInjector(
      MembersInjector<BaseActivity> membersInjector,
      Provider<IntentFactory> utilProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert utilProvider != null;
    this.utilProvider = utilProvider;
  }

  public void injectFields(final GPdeatailsActivity instance) {

    // A null instance is rejected before any injection, so neither the parent injector nor the
    // provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    membersInjector.injectMembers(instance);
    instance.navigator = utilProvider.get();
  }

  public static MembersInjector<GPdeatailsActivity> create(
      MembersInjector<BaseActivity> membersInjector,
      Provider<IntentFactory> utilProvider) {
    return new GPDetailsInjector(
        membersInjector,
        utilProvider);
  }
}
