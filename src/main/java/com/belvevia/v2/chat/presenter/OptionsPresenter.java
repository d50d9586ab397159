/*
 * Lists the options expected by the chat's last reply and turns a tapped index into a response on
 * that reply. The two methods share the options field: attachView fills it when the last reply
 * expects an OptionsInput, and selectOption reads from it, so a pick reflects the options as of
 * the latest attach.
 */
package com.belvevia.v2.chat.presenter;

import com.belvevia.v2.chat.model.Option;
import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.chat.model.input.OptionsInput;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.chat.view.ChatOptionsView;
import com.hannesdorfmann.mosby.mvp.MvpNullObjectBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class OptionsPresenter extends MvpNullObjectBasePresenter<ChatOptionsView> {

  private final ReplyRepository session;
  private List<Option> options = new ArrayList<>();
  private List<String> optionValues = new ArrayList<>();

  public OptionsPresenter(ReplyRepository session) {
    this.session = session;
  }

  @Override
  public void attachView(ChatOptionsView view) {
    super.attachView(view);
    RemoteReply lastReply = session.getLastReply();
    if (lastReply != null && lastReply.getExpectedInput() instanceof OptionsInput) {
      options = ((OptionsInput) lastReply.getExpectedInput()).getOptionList();
      // Reset before refilling, which keeps optionValues aligned index for index with options, so
      // a view position maps to the same Option.
      optionValues.clear();
      for (Option option : options) {
        optionValues.add(option.getValue());
      }
      getView().setOptions(optionValues);
    }
  }

  public void selectOption(int selectedOption) {
    Option selected = options.get(selectedOption);
    RemoteReply lastReply = session.getLastReply();
    if (lastReply != null) {
      // Assumes the last reply still expects an OptionsInput; any other input type makes this cast
      // throw ClassCastException. A null last reply just drops the pick.
      OptionsInput expectedInput = (OptionsInput) lastReply.getExpectedInput();
      lastReply.addResponse(expectedInput.createOptionResponse(selected));
    }
  }
}
