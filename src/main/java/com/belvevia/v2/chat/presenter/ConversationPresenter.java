/*
 * Drives a conversation screen through Mosby's null-object presenter, so view calls made while
 * detached go to a no-op view. setConversation stores the two ids and starts a request, and reload
 * repeats it with the stored ids. The request is an ElementFeedback sent through ChatScriptApi on
 * the background scheduler. Results come back on the main scheduler to this presenter, which is
 * the RxJava observer, and onNext and onError update the view.
 */
package com.belvevia.v2.chat.presenter;

import com.belvevia.v2.chat.view.ConversationView;
import com.belvevia.v2.retrofit.chat.api.ChatScriptApi;
import com.belvevia.v2.retrofit.chat.model.Conversation;
import com.belvevia.v2.retrofit.chat.model.ElementFeedback;
import com.belvevia.v2.scheduling.SchedulerProvider;
import com.hannesdorfmann.mosby.mvp.MvpNullObjectBasePresenter;

import java.util.Collections;

import rw.babyl.R;

public class ConversationPresenter extends MvpNullObjectBasePresenter<ConversationView>
    implements rx.Observer {

  private final ChatScriptApi chatApi;
  private final com.belvevia.v2.chat.model.ConversationDraft userSession;
  private final SchedulerProvider schedulers;
  private String doctorId;
  private String conversationId;

  @Override
  public void onNext(Object o) {
    // Each emitted item is cast to Conversation, so any other type throws ClassCastException here.
    onConversationLoaded((Conversation) o);
  }

  public ConversationPresenter(ChatScriptApi chatApi, com.belvevia.v2.chat.model.ConversationDraft userSession,
      SchedulerProvider schedulers) {
    this.chatApi = chatApi;
    this.userSession = userSession;
    this.schedulers = schedulers;
  }

  @Override
  public void attachView(ConversationView view) {
    super.attachView(view);
    getView().showProgress(R.id.radio_one);
  }

  @Override
  public void detachView(boolean retainInstance) {
    super.detachView(retainInstance);
  }

  public void setConversation(String doctorId, String conversationId) {
    this.doctorId = doctorId;
    this.conversationId = conversationId;
    loadConversation();
  }

  private void loadConversation() {
    // Nothing is sent until both ids are set, so calling reload before setConversation does
    // nothing.
    if (this.doctorId != null && this.conversationId != null) {
      getView().showRetry();
      ElementFeedback feedback = new ElementFeedback();
      feedback.setElementId(userSession.getTitle());
      feedback.setIssues(Collections.singletonList(doctorId));
      feedback.setComment(conversationId);

      // subscribeOn moves the network call off the main thread, and observeOn brings the callbacks
      // back to it, where the view updates in onNext and onError run.
      chatApi.sendFeedback(feedback).subscribeOn(schedulers.backgroundScheduler()).observeOn(schedulers.mainScheduler())
          .subscribe(this);
    }
  }

  public void reload() {
    loadConversation();
  }

  @Override
  public void onCompleted() {

  }

  @Override
  public void onError(Throwable e) {
    // On any error the retry state is hidden and the empty state shown; reload can start the
    // request again.
    getView().hideRetry();
    getView().showEmpty();
  }

  public void onConversationLoaded(Conversation conversation) {
    getView().hideRetry();
    getView().hideOverlay();
    getView().dismissOverlay();
  }
}
