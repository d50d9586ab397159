/*
 * Fills a ChatFragment's injected members for Dagger. injectMembers first runs the injector for
 * the BaseMvpFragment supertype, then assigns the fragment's own fields. For all but one field it
 * calls get() once at injection time and stores the result, while the AskInputPresenter provider
 * is stored as is, so the fragment decides when to obtain a presenter. create is a static entry
 * point equal to the constructor; the constructor's asserts check only when assertions are
 * enabled.
 */
package com.belvevia.v2.chat.ui;

import com.belvevia.core.list.adapter.MessageProvider;
import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.widget.validation.FieldValidationListener;
import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.chat.presenter.AskInputPresenter;
import com.belvevia.v2.chat.presenter.ChatPresenter;
import com.belvevia.v2.chat.repository.AttachmentRepository;
import com.belvevia.v2.chat.repository.ConversationMeta;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.chat.view.ChatView;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.util.IntentFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ChatFragmentInjectorFactory implements MembersInjector<ChatFragment> {
  private final MembersInjector<BaseMvpFragment<ChatView, ChatPresenter, FieldValidationListener<ChatView>>> baseInjector;
  private final Provider<MessageProvider<ChatItem>> adapterProvider;
  private final Provider<AskInputPresenter> presenterProvider;
  private final Provider<AppPreferences> photoPathStoreProvider;
  private final Provider<ReplyRepository> sessionStoreProvider;
  private final Provider<ConversationMeta> intentReaderProvider;
  private final Provider<AttachmentRepository> inputStateSaverProvider;
  private final Provider<IntentFactory> intentFactoryProvider;

  public ChatFragmentInjectorFactory(
      MembersInjector<BaseMvpFragment<ChatView, ChatPresenter, FieldValidationListener<ChatView>>> baseInjector,
      Provider<MessageProvider<ChatItem>> adapterProvider,
      Provider<AskInputPresenter> presenterProvider,
      Provider<AppPreferences> photoPathStoreProvider,
      Provider<ReplyRepository> sessionStoreProvider,
      Provider<ConversationMeta> intentReaderProvider,
      Provider<AttachmentRepository> inputStateSaverProvider,
      Provider<IntentFactory> intentFactoryProvider
  ) {assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert photoPathStoreProvider != null;
    this.photoPathStoreProvider = photoPathStoreProvider;
    assert sessionStoreProvider != null;
    this.sessionStoreProvider = sessionStoreProvider;
    assert intentReaderProvider != null;
    this.intentReaderProvider = intentReaderProvider;
    assert inputStateSaverProvider != null;
    this.inputStateSaverProvider = inputStateSaverProvider;
    assert intentFactoryProvider != null;
    this.intentFactoryProvider = intentFactoryProvider;
  }

  @Override public void injectMembers(ChatFragment instance) {
    // A null instance throws here before any provider is touched, so a failed call runs no get().
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    // Inherited members are filled before the subclass fields, so everything from BaseMvpFragment
    // is in place by the time the fields below are set.
    baseInjector.injectMembers(instance);
    // adapter receives one MessageProvider of ChatItem obtained now; injecting the same fragment
    // again calls get() again and replaces it.
    instance.adapter = adapterProvider.get();
    // The provider, not an instance, goes into analyticsProvider, so no AskInputPresenter is built
    // during injection; each later get() follows the provider's own scoping.
    instance.analyticsProvider = presenterProvider;
    // Each remaining field gets the object its provider returns at this moment: photoPathStore an
    // AppPreferences, sessionStore a ReplyRepository, intentReader a ConversationMeta,
    // inputStateSaver an AttachmentRepository and intentFactory an IntentFactory.
    instance.photoPathStore = photoPathStoreProvider.get();
    instance.sessionStore = sessionStoreProvider.get();
    instance.intentReader = intentReaderProvider.get();
    instance.inputStateSaver = inputStateSaverProvider.get();
    instance.intentFactory = intentFactoryProvider.get();
  }

  public static MembersInjector<ChatFragment> create(
      MembersInjector<BaseMvpFragment<ChatView, ChatPresenter, FieldValidationListener<ChatView>>> baseInjector,
      Provider<MessageProvider<ChatItem>> adapterProvider,
      Provider<AskInputPresenter> presenterProvider,
      Provider<AppPreferences> photoPathStoreProvider,
      Provider<ReplyRepository> sessionStoreProvider,
      Provider<ConversationMeta> intentReaderProvider,
      Provider<AttachmentRepository> inputStateSaverProvider,
      Provider<IntentFactory> intentFactoryProvider
  ) {
    return new ChatFragmentInjectorFactory(baseInjector, adapterProvider, presenterProvider, photoPathStoreProvider, sessionStoreProvider, intentReaderProvider, inputStateSaverProvider, intentFactoryProvider);
  }
}
