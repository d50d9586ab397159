/*
 * Supplies EventBus.getDefault through ApplicationModule. Every get returns the same process-wide
 * default bus, so posts from any holder reach subscribers registered through any other.
 */
package com.belvevia.v2.chat.di2;

import org.greenrobot.eventbus.EventBus;

public final class EventBusFactory implements dagger.internal.Factory<EventBus> {
  private final ApplicationModule module;

  public EventBusFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public EventBus get() {
    return provideEventBus();
  }

  /**
   * Nothing is cached here; the sameness comes from getDefault.
   */
  public EventBus provideEventBus() {
    EventBus provided = module.provideEventBus();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static dagger.internal.Factory<EventBus> create(ApplicationModule module) {
    return new EventBusFactory(module);
  }
}
