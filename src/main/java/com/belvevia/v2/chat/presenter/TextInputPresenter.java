/*
 * Sends typed chat text as the response to the reply the repository last received, then resets the
 * input view.
 */
package com.belvevia.v2.chat.presenter;

import android.text.TextUtils;

import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.chat.model.input.TextInput;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.chat.view.ChatTextView;
import com.hannesdorfmann.mosby.mvp.MvpNullObjectBasePresenter;

public class TextInputPresenter extends MvpNullObjectBasePresenter<ChatTextView> {

  private final ReplyRepository session;

  public TextInputPresenter(ReplyRepository session) {
    this.session = session;
  }

  @Override
  public void attachView(ChatTextView view) {
    super.attachView(view);
  }

  @Override
  public void detachView(boolean retainInstance) {
    super.detachView(retainInstance);
  }

  public void sendTextReply(String text) {
    // TextUtils.isEmpty is true for both null and "", so neither one records a response or clears
    // the field.
    if (!TextUtils.isEmpty(text)) {
      RemoteReply lastReply = session.getLastReply();
      if (lastReply != null) {
        // Assumes the last reply expects a TextInput; any other type throws ClassCastException.
        TextInput expectedInput = (TextInput) lastReply.getExpectedInput();
        lastReply.addResponse(expectedInput.createTextResponse(text));
      }
      // Runs even when there is no last reply, so the field is cleared whether or not a response
      // was recorded.
      clearInput();
    }
  }

  private void clearInput() {
    getView().reset();
  }
}
