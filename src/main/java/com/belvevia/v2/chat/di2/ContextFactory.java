/*
 * Hands the injector the Context returned by ActivityModule.context. The module is asked again on
 * each get, and a null answer fails with a NullPointerException.
 */
package com.belvevia.v2.chat.di2;

import android.content.Context;

public final class ContextFactory implements dagger.internal.Factory<Context> {
  private final ActivityModule module;

  public ContextFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext();
  }

  public Context provideContext() {
    // No providers are needed, because the module supplies the value itself.
    Context provided = module.context();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static dagger.internal.Factory<Context> create(ActivityModule module) {
    return new ContextFactory(module);
  }
}
