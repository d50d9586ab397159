/*
 * Supplies the DebugModule array that InterceptorsModule builds, for consumers such as
 * ApiClientFactory's interceptor provider. A new array is made on each get, so callers cannot rely
 * on getting the same array between calls.
 */
package com.belvevia.v2.chat.di2;

public final class InterceptorsFactory implements dagger.internal.Factory<io.palaima.debugdrawer.base.DebugModule[]> {
  private final InterceptorsModule module;

  public InterceptorsFactory(InterceptorsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public io.palaima.debugdrawer.base.DebugModule[] get() {
    return provideInterceptors();
  }

  public io.palaima.debugdrawer.base.DebugModule[] provideInterceptors() {
    io.palaima.debugdrawer.base.DebugModule[] provided = module.provideInterceptors();
    // A zero-length array passes this check; only null fails it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static dagger.internal.Factory<io.palaima.debugdrawer.base.DebugModule[]> create(InterceptorsModule module) {
    return new InterceptorsFactory(module);
  }
}
