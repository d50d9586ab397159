/*
 * Fills ChatHistoryFragment's injected fields. It first lets the base-class injector handle
 * BaseMvpFragment's members, then sets adapter and chatListItems from their providers. The
 * fragment's injectDependencies reaches this through the component.
 */
package com.belvevia.v2.history.ui;

import com.belvevia.core.list.adapter.MessageProvider;
import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.v2.history.model.ChatListItem;
import com.belvevia.v2.history.presenter.HistoryPresenter;
import com.belvevia.v2.history.view.ChatHistoryView;

import dagger.MembersInjector;

import java.util.ArrayList;

import javax.inject.Provider;

public final class ChatHistoryFragment_MembersInjector implements MembersInjector<ChatHistoryFragment> {
  private final MembersInjector<BaseMvpFragment<ChatHistoryView, HistoryPresenter, Object>> parentInjector;
  private final Provider<MessageProvider> adapterProvider;
  private final Provider<ArrayList<ChatListItem>> chatListItemsProvider;

  public ChatHistoryFragment_MembersInjector(MembersInjector<BaseMvpFragment<ChatHistoryView, HistoryPresenter, Object>> parentInjector, Provider<MessageProvider> adapterProvider, Provider<ArrayList<ChatListItem>> chatListItemsProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider shows up later
    // as a failure in injectMembers.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert chatListItemsProvider != null;
    this.chatListItemsProvider = chatListItemsProvider;
  }

  @Override
  public void injectMembers(ChatHistoryFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } 
    // The parent runs first, so base-class members are in place before this subclass's fields are
    // assigned.
    parentInjector.injectMembers(instance);
    // Each call asks the provider anew; whether the instance is shared depends on how the binding
    // is scoped.
    instance.adapter = adapterProvider.get();
    instance.chatListItems = chatListItemsProvider.get();
  }

  public static MembersInjector<ChatHistoryFragment> create(MembersInjector<BaseMvpFragment<ChatHistoryView, HistoryPresenter, Object>> parentInjector, Provider<MessageProvider> adapterProvider, Provider<ArrayList<ChatListItem>> chatListItemsProvider) {  
    return new ChatHistoryFragment_MembersInjector(parentInjector, adapterProvider, chatListItemsProvider);
  }
}
