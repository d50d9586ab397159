/*
 * Builds the GeneralApiService credentials by fetching an AccountSession from its provider and
 * passing it to NetworkModule.wsseCredentials(), which copies the WSSE id, WSSE token and Kong
 * access token from the session into a new object.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.retrofit.general.GeneralApiService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WsseCredentialsFactory implements Factory<GeneralApiService> {
  private final NetworkModule module;
  private final Provider<AccountSession> accountManager;

  public WsseCredentialsFactory(NetworkModule module,
      Provider<AccountSession> accountManager) {
    assert module != null;
    this.module = module;
    assert accountManager != null;
    this.accountManager = accountManager;
  }

  @Override public GeneralApiService get() {
    return provide();
  }

  public GeneralApiService provide() {
    // The session is fetched and read anew on every get().
    GeneralApiService result =
        module.wsseCredentials(
            accountManager.get());
    // Enforces the non-null provider contract.
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<GeneralApiService> create(NetworkModule module,
      Provider<AccountSession> accountManager) {
    return new WsseCredentialsFactory(module, accountManager);
  }
}
