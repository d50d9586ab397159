/*
 * Supplies the SparseArray of MessageViewTypes from ApplicationModule.provideViewHolders, which
 * returns a new empty array on every call.
 */
package com.belvevia.v2.chat.di2;

import android.util.SparseArray;
import com.belvevia.common.recycler.adapter.MessageViewTypes;

public final class ViewHoldersFactory implements dagger.internal.Factory<SparseArray<MessageViewTypes>> {
  private final ApplicationModule module;

  public ViewHoldersFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SparseArray<MessageViewTypes> get() {
    return provideViewHolders();
  }

  public SparseArray<MessageViewTypes> provideViewHolders() {
    // Each get yields a separate empty map, so entries put into one result are not visible through
    // another. Keys are ints, because SparseArray maps int keys to objects.
    SparseArray<MessageViewTypes> provided = module.provideViewHolders();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static dagger.internal.Factory<SparseArray<MessageViewTypes>> create(ApplicationModule module) {
    return new ViewHoldersFactory(module);
  }
}
