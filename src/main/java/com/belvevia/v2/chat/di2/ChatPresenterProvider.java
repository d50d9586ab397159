/*
 * Builds the ChatPresenter from ten dependencies through ChatModule.providePresenter. get()
 * resolves nine of the providers and passes the Provider<rx.Subscription> on as an object, so no
 * subscription is built at this point. The module's result is checked for null before it is
 * returned. With ChatModule as shown, each call produces a new presenter, and the nine resolved
 * dependencies are only as fresh or as shared as their own providers make them.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.core.ui.adapter.ItemDataSource;
import com.belvevia.v2.chat.repository.AttachmentRepository;
import com.belvevia.v2.chat.repository.ChatNodeRepository;
import com.belvevia.v2.chat.repository.ReplyNodeSynchronizer;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.chat.navigation.ChatNavigator;
import com.belvevia.v2.chat.net.ChatSubjects;
import com.belvevia.v2.chat.net.ReplySyncHandler;
import com.belvevia.v2.chat.presenter.ChatPresenter;

import dagger.internal.Factory;
import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ChatPresenterProvider implements Factory<ChatPresenter> {
  private final ChatModule module;

  private final Provider<ReplySyncHandler> chatRepository;

  private final Provider<ReplyNodeSynchronizer> replyRepository;

  private final Provider<ChatNodeRepository> chatController;

  private final Provider<ReplyRepository> chatStore;

  private final Provider<ItemDataSource<ChatItem>> itemAdapter;

  private final Provider<AttachmentRepository> draftStore;

  private final Provider<EventBus> eventBus;

  private final Provider<ChatNavigator> eventHandler;

  /**
   * This field is held as a provider and never resolved in this class, unlike the other nine
   * provider fields.
   */
  private final Provider<rx.Subscription> conversationSubject;

  private final Provider<ChatSubjects> netClient;

  public ChatPresenterProvider(
      ChatModule module,
      Provider<ReplySyncHandler> chatRepository,
      Provider<ReplyNodeSynchronizer> replyRepository,
      Provider<ChatNodeRepository> chatController,
      Provider<ReplyRepository> chatStore,
      Provider<ItemDataSource<ChatItem>> itemAdapter,
      Provider<AttachmentRepository> draftStore,
      Provider<EventBus> eventBus,
      Provider<ChatNavigator> eventHandler,
      Provider<rx.Subscription> conversationSubject,
      Provider<ChatSubjects> netClient) {
    // Each assert checks a provider only when assertions are enabled; in a default run a null
    // reaches the field, and the failure appears later in get() as a NullPointerException.
    assert module != null;
    this.module = module;
    assert chatRepository != null;
    this.chatRepository = chatRepository;
    assert replyRepository != null;
    this.replyRepository = replyRepository;
    assert chatController != null;
    this.chatController = chatController;
    assert chatStore != null;
    this.chatStore = chatStore;
    assert itemAdapter != null;
    this.itemAdapter = itemAdapter;
    assert draftStore != null;
    this.draftStore = draftStore;
    assert eventBus != null;
    this.eventBus = eventBus;
    assert eventHandler != null;
    this.eventHandler = eventHandler;
    assert conversationSubject != null;
    this.conversationSubject = conversationSubject;
    assert netClient != null;
    this.netClient = netClient;
  }

  @Override
  public ChatPresenter get() {
    // The arguments must follow providePresenter's parameter order. Java evaluates them left to
    // right, so if one provider throws, the providers after it are not called and no presenter is
    // built.
    ChatPresenter provided =
        module.providePresenter(
            chatRepository.get(),
            replyRepository.get(),
            chatController.get(),
            chatStore.get(),
            itemAdapter.get(),
            draftStore.get(),
            eventBus.get(),
            eventHandler.get(),
            conversationSubject,
            netClient.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ChatPresenter> create(
      ChatModule module,
      Provider<ReplySyncHandler> chatRepository,
      Provider<ReplyNodeSynchronizer> replyRepository,
      Provider<ChatNodeRepository> chatController,
      Provider<ReplyRepository> chatStore,
      Provider<ItemDataSource<ChatItem>> itemAdapter,
      Provider<AttachmentRepository> draftStore,
      Provider<EventBus> eventBus,
      Provider<ChatNavigator> eventHandler,
      Provider<rx.Subscription> conversationSubject,
      Provider<ChatSubjects> netClient) {
    // create and the constructor take the same eleven arguments in the same order, so either way
    // of building this factory gives the same wiring.
    return new ChatPresenterProvider(
        module,
        chatRepository,
        replyRepository,
        chatController,
        chatStore,
        itemAdapter,
        draftStore,
        eventBus,
        eventHandler,
        conversationSubject,
        netClient);
  }
}
