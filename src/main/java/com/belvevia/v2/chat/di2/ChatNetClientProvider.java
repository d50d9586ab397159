/*
 * Supplies an ElementListener by resolving a ReplyRepository, a UriParser and FeatureFlags, in
 * that order, and passing them to ChatNetworkModule.provideElementListener; a null result becomes
 * a NullPointerException.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.chat.net.ElementListener;
import com.belvevia.v2.chat.net.UriParser;
import com.belvevia.v2.config.FeatureFlags;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ChatNetClientProvider implements Factory<ElementListener> {
  private final ChatNetworkModule module;

  private final Provider<ReplyRepository> chatStore;

  private final Provider<UriParser> netRepository;

  private final Provider<FeatureFlags> settingsStore;

  public ChatNetClientProvider(
      ChatNetworkModule module,
      Provider<ReplyRepository> chatStore,
      Provider<UriParser> netRepository,
      Provider<FeatureFlags> settingsStore) {
    // These asserts guard against null providers only when assertions are enabled; otherwise a
    // null provider fails later, in get().
    assert module != null;
    this.module = module;
    assert chatStore != null;
    this.chatStore = chatStore;
    assert netRepository != null;
    this.netRepository = netRepository;
    assert settingsStore != null;
    this.settingsStore = settingsStore;
  }

  @Override
  public ElementListener get() {
    // All three providers are resolved on every call before the module is invoked, so if one of
    // them throws, the module is never called.
    ElementListener provided =
        module.provideElementListener(chatStore.get(), netRepository.get(), settingsStore.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ElementListener> create(
      ChatNetworkModule module,
      Provider<ReplyRepository> chatStore,
      Provider<UriParser> netRepository,
      Provider<FeatureFlags> settingsStore) {
    return new ChatNetClientProvider(module, chatStore, netRepository, settingsStore);
  }
}
