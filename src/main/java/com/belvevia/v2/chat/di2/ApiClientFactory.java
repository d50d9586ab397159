package com.belvevia.v2.chat.di2;

import com.belvevia.core.ui.BaseActivity2;

/**
 * Builds io.b.a.a_2 from the activity and the interceptor array; with InterceptorsModule that
 * array is empty.
 */
public final class ApiClientFactory implements b.a.b_2<io.b.a.a_2> {
  private final ActivityModule module;

  private final c.a.a_2<BaseActivity2> activityProvider;

  private final c.a.a_2<io.b.a.a.a_2[]> interceptorsProvider;

  public ApiClientFactory(ActivityModule module,
      c.a.a_2<BaseActivity2> activityProvider,
      c.a.a_2<io.b.a.a.a_2[]> interceptorsProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert interceptorsProvider != null;
    this.interceptorsProvider = interceptorsProvider;
  }

  @Override
  public io.b.a.a_2 b() {
    return provideApiClient();
  }

  public io.b.a.a_2 provideApiClient() {
    // Both providers are read on every call, so a new client may be built each time unless the
    // provider is scoped.
    io.b.a.a_2 provided =
        module.apiClient(activityProvider.b(), interceptorsProvider.b());
    // Fails injection if ActivityModule returns null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static b.a.b_2<io.b.a.a_2> create(ActivityModule module,
      c.a.a_2<BaseActivity2> activityProvider,
      c.a.a_2<io.b.a.a.a_2[]> interceptorsProvider) {
    return new ApiClientFactory(module, activityProvider, interceptorsProvider);
  }
}
