/*
 * Dagger members injector for GpDetailsMapActivity. Each injectMembers call first lets the
 * BaseActivity injector fill inherited fields, then assigns apiConfig and homeNavigator from one
 * get() call on each provider. A null instance throws NullPointerException before any field is
 * touched. create builds the same object as the constructor.
 */
package com.belvevia.activity.appointment;

import com.belvevia.activity.BaseActivity;
import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.util.IntentFactory;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GpDetailsMapActivity_MembersInjector implements MembersInjector<GpDetailsMapActivity>{
  private final MembersInjector<BaseActivity> baseMembersInjector;
  private final Provider<EnvironmentConfig> apiProvider;
  private final Provider<IntentFactory> navigatorProvider;

  /**
   * These asserts take effect only when assertions are enabled at run time; otherwise null
   * providers are stored and fail later in injectMembers.
   */
  public GpDetailsMapActivity_MembersInjector(
	  MembersInjector<BaseActivity> baseMembersInjector, 
	  Provider<EnvironmentConfig> apiProvider, 
	  Provider<IntentFactory> navigatorProvider) {  assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;  assert apiProvider != null;
    this.apiProvider = apiProvider;  assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public void injectMembers(GpDetailsMapActivity instance) {
  if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseMembersInjector.injectMembers(instance);
    instance.apiConfig = apiProvider.get();
    instance.homeNavigator = navigatorProvider.get();
  }

  public static MembersInjector<GpDetailsMapActivity> create(
      MembersInjector<BaseActivity> baseMembersInjector, 
      Provider<EnvironmentConfig> apiProvider, 
      Provider<IntentFactory> navigatorProvider) {  return new GpDetailsMapActivity_MembersInjector(
        baseMembersInjector, apiProvider, navigatorProvider);
  }
}
