/*
 * Holds the construction rules for the chat screen: a mutable ArrayList of ChatItem, a read-only
 * view of it, the MessageProvider, the item data source, the ChatNodeRepository, an
 * ImageFileCreator, the ConversationMeta read from the launching Intent, and the ChatPresenter.
 * Each ChatModule-based factory in this package calls one of these methods from its get(), after
 * resolving the method's arguments from providers. The class has no fields, and every method
 * returns a newly built or newly wrapped object.
 */
package com.belvevia.v2.chat.di2;

import android.content.Intent;

import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.core.ui.adapter.ViewTypeRegistry;
import com.belvevia.core.ui.adapter.ItemDataSource;
import com.belvevia.core.list.adapter.MessageProvider;
import com.belvevia.v2.chat.adapter.ChatViewTypeModule;
import com.belvevia.v2.chat.repository.AttachmentRepository;
import com.belvevia.v2.chat.repository.ChatNodeRepository;
import com.belvevia.v2.chat.repository.ConversationMeta;
import com.belvevia.v2.chat.repository.ReplyNodeSynchronizer;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.chat.model.ImageFileCreator;
import com.belvevia.v2.chat.navigation.ChatNavigator;
import com.belvevia.v2.chat.net.ChatSubjects;
import com.belvevia.v2.chat.net.ReplySyncHandler;
import com.belvevia.v2.chat.presenter.ChatPresenter;
import com.belvevia.v2.observable.ListChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public class ChatModule {

  public MessageProvider<ChatItem> createAdapter(ViewTypeRegistry config, ChatViewTypeModule itemFactory) {
    return new MessageProvider<>(config, itemFactory);
  }

  /**
   * Each call returns a separate empty list, so the repository and the read-only view share one
   * list only if the component scopes this binding.
   */
  public ArrayList<ChatItem> newMessageList() {
    return new ArrayList<>();
  }

  public List<ChatItem> unmodifiableList(ArrayList<ChatItem> messages) {
    return Collections.unmodifiableList(messages);
  }

  public ItemDataSource<ChatItem> createItemAdapter(List<ChatItem> messages) {
    return new ItemDataSource<ChatItem>(messages) {
      // The view type of a row is the ordinal of its item's type.
      @Override public int getItemViewType(int index) {
        // getItem(index) must return an item whose type is not null; reordering the enum's
        // constants renumbers the view types, so an item whose type is the third constant gets
        // view type 2.
        return getItem(index).getType().ordinal();
      }
    };
  }

  public ChatNodeRepository createChatController(ArrayList<ChatItem> messages,
      rx.subjects.Subject<ListChange<ChatItem>, ListChange<ChatItem>> transformer) {
    return new ChatNodeRepository(messages, transformer);
  }

  public ImageFileCreator provideChatState() {
    return new ImageFileCreator();
  }

  public ConversationMeta provideChatArgs(BaseActivity2 activity) {
    Intent intent = activity.getIntent();
    ConversationMeta args = new ConversationMeta();
    // getStringExtra returns null when the extra is absent, so the conversation id can be null
    // here.
    args.setConversationId(intent.getStringExtra("CONVERSATION_ID"));
    // A missing flag reads as false, so setPending receives false when the launch carried no such
    // extra.
    args.setPending(intent.getBooleanExtra("REPLY_REPOSITORY_SAVED", false));
    return args;
  }

  // chatRepository and replyRepository are requested but not passed to the presenter.
  public ChatPresenter providePresenter(ReplySyncHandler chatRepository,
      ReplyNodeSynchronizer replyRepository, ChatNodeRepository chatController, ReplyRepository chatStore,
      ItemDataSource<ChatItem> itemAdapter, AttachmentRepository draftStore, EventBus eventBus,
      ChatNavigator eventHandler, Provider<rx.Subscription> conversationSubject, ChatSubjects netClient) {
    // Only eight of the ten inputs reach the presenter, and the rx.Subscription provider is passed unresolved
    // so the presenter decides when to build it.
    return new ChatPresenter(chatController, chatStore,
        itemAdapter, draftStore, eventBus, eventHandler, conversationSubject, netClient);
  }
}
