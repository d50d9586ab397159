/*
 * Builds ChatNavigator instances for the dependency graph, creating a new navigator on each get()
 * call.
 */
package com.belvevia.v2.chat.navigation;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.v2.util.IntentFactory;

public final class ChatNavigatorFactory implements Factory<ChatNavigator> {
  private final Provider<BaseActivity2> activityProvider;
  private final Provider<IntentFactory> helperProvider;

  public ChatNavigatorFactory(Provider<BaseActivity2> activityProvider,
      Provider<IntentFactory> helperProvider) {
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
  }

  /**
   * Delegates to createNavigator, so both entry points give the same result.
   */
  @Override
  public ChatNavigator get() {
    return createNavigator();
  }

  public ChatNavigator createNavigator() {
    // The activity provider is passed through unresolved, so the navigator looks up the activity
    // at navigation time. The IntentFactory, by contrast, is resolved once here and stays fixed
    // for the navigator's lifetime.
    return new ChatNavigator(
        activityProvider,
        helperProvider.get());
  }

  public static Factory<ChatNavigator> create(
      Provider<BaseActivity2> activityProvider,
      Provider<IntentFactory> helperProvider) {
    return new ChatNavigatorFactory(activityProvider, helperProvider);
  }
}
