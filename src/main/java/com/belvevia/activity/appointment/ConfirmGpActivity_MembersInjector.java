/*
 * Dagger members injector for ConfirmGpActivity. injectMembers runs the BaseActivity injector on
 * the instance first, then sets configProvider and navigationHelper with one get() call on each
 * provider. create is a static factory that does the same as calling the constructor.
 */
package com.belvevia.activity.appointment;

import com.belvevia.activity.BaseActivity;
import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.util.IntentFactory;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ConfirmGpActivity_MembersInjector implements MembersInjector<ConfirmGpActivity>{
  private final MembersInjector<BaseActivity> baseMembersInjector;
  private final Provider<EnvironmentConfig> apiProvider;
  private final Provider<IntentFactory> navigatorProvider;

  /**
   * These asserts run only when the JVM has assertions enabled. Without them, a null argument is
   * stored and only fails once injectMembers calls it.
   */
  public ConfirmGpActivity_MembersInjector(
	  MembersInjector<BaseActivity> baseMembersInjector, 
	  Provider<EnvironmentConfig> apiProvider, 
	  Provider<IntentFactory> navigatorProvider) {  assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;  assert apiProvider != null;
    this.apiProvider = apiProvider;  assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public void injectMembers(ConfirmGpActivity instance) {
  if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before this class's own two, and a null instance is rejected
    // before either step.
    baseMembersInjector.injectMembers(instance);
    instance.configProvider = apiProvider.get();
    instance.navigationHelper = navigatorProvider.get();
  }

  public static MembersInjector<ConfirmGpActivity> create(
      MembersInjector<BaseActivity> baseMembersInjector, 
      Provider<EnvironmentConfig> apiProvider, 
      Provider<IntentFactory> navigatorProvider) {  return new ConfirmGpActivity_MembersInjector(
        baseMembersInjector, apiProvider, navigatorProvider);
  }
}
