/*
 * Fills a ChatImageSourceDialogFragment's injected members for Dagger. The injector for the
 * ChatFragmentInjector supertype runs first, then three fields are set. presenterProvider keeps
 * the ChatToolbarPresenter provider itself. photoFileFactory receives an ImageFileCreator and
 * photoUriStore an AppPreferences, both obtained by get() at injection time. create is a static
 * entry point equal to the constructor.
 */
package com.belvevia.v2.chat.ui;

import com.belvevia.core.base.ChatFragmentInjector;
import com.belvevia.v2.chat.model.ImageFileCreator;
import com.belvevia.v2.chat.presenter.ChatToolbarPresenter;
import com.belvevia.v2.chat.view.ChatToolbarView;
import com.belvevia.v2.preferences.AppPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ChatImageSourceInjectorFactory implements MembersInjector<ChatImageSourceDialogFragment> {
  private final MembersInjector<ChatFragmentInjector<ChatToolbarView, ChatToolbarPresenter>> baseInjector;
  private final Provider<ChatToolbarPresenter> presenterProvider;
  private final Provider<ImageFileCreator> modelProvider;
  private final Provider<AppPreferences> settingsProvider;

  public ChatImageSourceInjectorFactory(
      MembersInjector<ChatFragmentInjector<ChatToolbarView, ChatToolbarPresenter>> baseInjector,
      Provider<ChatToolbarPresenter> presenterProvider,
      Provider<ImageFileCreator> modelProvider,
      Provider<AppPreferences> settingsProvider
  ) {assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  @Override public void injectMembers(ChatImageSourceDialogFragment instance) {
    // Null input fails before the base injector or any provider is used. The constructor asserts
    // run only with assertions enabled, so a null provider would instead fail at its first use.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    baseInjector.injectMembers(instance);
    // Storing the provider rather than calling get() means no presenter is created during
    // injection; the fragment obtains one when it needs it.
    instance.presenterProvider = presenterProvider;
    // These two objects are fixed at injection: each get() runs once per injectMembers call, and
    // injecting again replaces both.
    instance.photoFileFactory = modelProvider.get();
    instance.photoUriStore = settingsProvider.get();
  }

  public static MembersInjector<ChatImageSourceDialogFragment> create(
      MembersInjector<ChatFragmentInjector<ChatToolbarView, ChatToolbarPresenter>> baseInjector,
      Provider<ChatToolbarPresenter> presenterProvider,
      Provider<ImageFileCreator> modelProvider,
      Provider<AppPreferences> settingsProvider
  ) {
    return new ChatImageSourceInjectorFactory(baseInjector, presenterProvider, modelProvider, settingsProvider);
  }
}
