/*
 * Fills a ChatActivity's injected members for Dagger. The BaseActivity2 injector runs first for
 * inherited members, then the EventBus provider itself is stored on the activity, so each later
 * get() follows that provider. create is a static entry point equal to the constructor.
 */
package com.belvevia.v2.chat.ui;

import com.belvevia.core.ui.BaseActivity2;
import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class ChatActivityInjectorFactory implements MembersInjector<ChatActivity> {
  private final MembersInjector<BaseActivity2> baseInjector;
  private final Provider<EventBus> eventBusProvider;

  public ChatActivityInjectorFactory(
      MembersInjector<BaseActivity2> baseInjector,
      Provider<EventBus> eventBusProvider
  ) {assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  /**
   * A null instance throws before any injector runs. The constructor asserts check only when
   * assertions are enabled, so a null dependency otherwise fails here at first use.
   */
  @Override public void injectMembers(ChatActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    baseInjector.injectMembers(instance);
    instance.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<ChatActivity> create(
      MembersInjector<BaseActivity2> baseInjector,
      Provider<EventBus> eventBusProvider
  ) {
    return new ChatActivityInjectorFactory(baseInjector, eventBusProvider);
  }
}
