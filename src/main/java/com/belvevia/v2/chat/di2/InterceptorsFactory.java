package com.belvevia.v2.chat.di2;

/**
 * Passes the interceptor array on; with the shown module it has length zero, never null.
 */
public final class InterceptorsFactory implements b.a.b_2<io.b.a.a.a_2[]> {
  private final InterceptorsModule module;

  public InterceptorsFactory(InterceptorsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public io.b.a.a.a_2[] b() {
    return provideInterceptors();
  }

  public io.b.a.a.a_2[] provideInterceptors() {
    io.b.a.a.a_2[] provided = module.provideInterceptors();
    // Guards against a module returning null instead of an empty array.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static b.a.b_2<io.b.a.a.a_2[]> create(InterceptorsModule module) {
    return new InterceptorsFactory(module);
  }
}
