/*
 * Fills a HomeFragment's injected fields. The injector for its BaseMvpFragment parent runs first,
 * then chatStateStore is set from the ReplyRepository provider. get() is called here, so the
 * repository is obtained at injection time. A null instance is rejected with NullPointerException
 * before any field is touched.
 */
package com.belvevia.v2.home.ui;

import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.widget.validation.FieldValidationListener;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.home.contract.HomeView;
import com.belvevia.v2.home.presenter.ChatHomePresenter;

public final class HomeFragment_MembersInjector implements dagger.MembersInjector<HomeFragment> {
  private final dagger.MembersInjector<BaseMvpFragment<HomeView, ChatHomePresenter, FieldValidationListener<HomeView>>> baseInjector;
  private final javax.inject.Provider<ReplyRepository> chatSessionProvider;
  
  public HomeFragment_MembersInjector(
          dagger.MembersInjector<BaseMvpFragment<HomeView, ChatHomePresenter, FieldValidationListener<HomeView>>> baseInjector,
          javax.inject.Provider<ReplyRepository> chatSessionProvider) {

    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert chatSessionProvider != null;
    this.chatSessionProvider = chatSessionProvider;
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are set before this class's own, so inherited injected state is already in place
    // when chatStateStore is assigned.
    baseInjector.injectMembers(instance);
    instance.chatStateStore = chatSessionProvider.get();
  }

  public static dagger.MembersInjector<HomeFragment> create(
      dagger.MembersInjector<BaseMvpFragment<HomeView, ChatHomePresenter, FieldValidationListener<HomeView>>> baseInjector,
      javax.inject.Provider<ReplyRepository> chatSessionProvider) {
    return new HomeFragment_MembersInjector(baseInjector, chatSessionProvider);
  }
}
