/*
 * Supplies a DebugDrawer to the injector. It passes the activity and the DebugModule array, each
 * taken from its provider, to ActivityModule.apiClient. Each get asks both providers again and
 * calls the module again, so nothing is cached here. A null result becomes a NullPointerException.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.core.ui.BaseActivity2;

/**
 * Builds io.palaima.debugdrawer.DebugDrawer from the activity and the interceptor array; with InterceptorsModule that
 * array is empty.
 */
public final class ApiClientFactory implements dagger.internal.Factory<io.palaima.debugdrawer.DebugDrawer> {
  private final ActivityModule module;

  private final javax.inject.Provider<BaseActivity2> activityProvider;

  private final javax.inject.Provider<io.palaima.debugdrawer.base.DebugModule[]> interceptorsProvider;

  public ApiClientFactory(ActivityModule module,
      javax.inject.Provider<BaseActivity2> activityProvider,
      javax.inject.Provider<io.palaima.debugdrawer.base.DebugModule[]> interceptorsProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert interceptorsProvider != null;
    this.interceptorsProvider = interceptorsProvider;
  }

  @Override
  public io.palaima.debugdrawer.DebugDrawer get() {
    return provideApiClient();
  }

  public io.palaima.debugdrawer.DebugDrawer provideApiClient() {
    // The activity is resolved before the interceptor array. Both are resolved on every call, so
    // any sharing of instances depends on the providers passed in.
    io.palaima.debugdrawer.DebugDrawer provided =
        module.apiClient(activityProvider.get(), interceptorsProvider.get());
    // A null from the module fails here at once instead of reaching the injection site.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static dagger.internal.Factory<io.palaima.debugdrawer.DebugDrawer> create(ActivityModule module,
      javax.inject.Provider<BaseActivity2> activityProvider,
      javax.inject.Provider<io.palaima.debugdrawer.base.DebugModule[]> interceptorsProvider) {
    return new ApiClientFactory(module, activityProvider, interceptorsProvider);
  }
}
