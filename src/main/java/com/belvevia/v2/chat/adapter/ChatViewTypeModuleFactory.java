/*
 * Builds a ChatViewTypeModule for Dagger: create or the constructor stores one Provider per
 * binder, and each get asks every provider for a binder and hands the seven results to the module
 * constructor.
 */
package com.belvevia.v2.chat.adapter;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.belvevia.v2.chat.adapter.binder.BotMessageBinder;
import com.belvevia.v2.chat.adapter.binder.ImageMessageBinder;
import com.belvevia.v2.chat.adapter.binder.LeafletBinder;
import com.belvevia.v2.chat.adapter.binder.MapBinder;
import com.belvevia.v2.chat.adapter.binder.RatingMessageBinder;
import com.belvevia.v2.chat.adapter.binder.TypingBinder;
import com.belvevia.v2.chat.adapter.binder.UserMessageBinder;

public final class ChatViewTypeModuleFactory implements Factory<ChatViewTypeModule> {
  /**
   * One provider per constructor argument; whether each returns a new or a shared instance is
   * decided by the provider, not here.
   */
  private final Provider<UserMessageBinder> userBinderProvider;
  private final Provider<ImageMessageBinder> imageBinderProvider;
  private final Provider<RatingMessageBinder> ratingBinderProvider;
  private final Provider<LeafletBinder> leafletBinderProvider;
  private final Provider<BotMessageBinder> botBinderProvider;
  private final Provider<MapBinder> mapBinderProvider;
  private final Provider<TypingBinder> typingBinderProvider;

  @Override
  public ChatViewTypeModule get() {
    // Providers are queried on every get, so two calls yield modules with different binder
    // instances when a provider builds new ones, as the enum binder factories do.
    return new ChatViewTypeModule(userBinderProvider.get(), imageBinderProvider.get(), ratingBinderProvider.get(), leafletBinderProvider.get(), botBinderProvider.get(), mapBinderProvider.get(), typingBinderProvider.get());
  }

  public ChatViewTypeModuleFactory(Provider<UserMessageBinder> userBinderProvider, Provider<ImageMessageBinder> imageBinderProvider, Provider<RatingMessageBinder> ratingBinderProvider, Provider<LeafletBinder> leafletBinderProvider, Provider<BotMessageBinder> botBinderProvider, Provider<MapBinder> mapBinderProvider, Provider<TypingBinder> typingBinderProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider is stored and
    // fails with a NullPointerException in get.
    assert userBinderProvider != null;
    this.userBinderProvider = userBinderProvider;
    assert imageBinderProvider != null;
    this.imageBinderProvider = imageBinderProvider;
    assert ratingBinderProvider != null;
    this.ratingBinderProvider = ratingBinderProvider;
    assert leafletBinderProvider != null;
    this.leafletBinderProvider = leafletBinderProvider;
    assert botBinderProvider != null;
    this.botBinderProvider = botBinderProvider;
    assert mapBinderProvider != null;
    this.mapBinderProvider = mapBinderProvider;
    assert typingBinderProvider != null;
    this.typingBinderProvider = typingBinderProvider;
  }

  /**
   * Static entry point equivalent to the constructor, typed as the Factory interface.
   */
  public static Factory<ChatViewTypeModule> create(Provider<UserMessageBinder> userBinderProvider, Provider<ImageMessageBinder> imageBinderProvider, Provider<RatingMessageBinder> ratingBinderProvider, Provider<LeafletBinder> leafletBinderProvider, Provider<BotMessageBinder> botBinderProvider, Provider<MapBinder> mapBinderProvider, Provider<TypingBinder> typingBinderProvider) {
    return new ChatViewTypeModuleFactory(userBinderProvider, imageBinderProvider, ratingBinderProvider, leafletBinderProvider, botBinderProvider, mapBinderProvider, typingBinderProvider);
  }
}
