/*
 * Supplies the ItemDataSource<ChatItem>: get() resolves a List<ChatItem> and passes it to
 * ChatModule.createItemAdapter, whose data source takes each row's view type from its item.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.core.ui.adapter.ItemDataSource;
import com.belvevia.v2.chat.model.ChatItem;

import dagger.internal.Factory;
import javax.inject.Provider;

import java.util.List;

public final class ChatItemsProvider implements Factory<ItemDataSource<ChatItem>> {
  private final ChatModule module;

  private final Provider<List<ChatItem>> items;

  public ChatItemsProvider(ChatModule module, Provider<List<ChatItem>> items) {
    assert module != null;
    this.module = module;
    assert items != null;
    this.items = items;
  }

  @Override
  public ItemDataSource<ChatItem> get() {
    // The list arrives typed as List, so when it is ChatMessagesProvider's read-only view, the
    // data source can read items but cannot add or remove them.
    ItemDataSource<ChatItem> provided = module.createItemAdapter(items.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ItemDataSource<ChatItem>> create(ChatModule module,
      Provider<List<ChatItem>> items) {
    return new ChatItemsProvider(module, items);
  }
}
