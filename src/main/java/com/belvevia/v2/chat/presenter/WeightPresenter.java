/*
 * Records a weight value and unit as the response to the repository's last reply, without touching
 * the view.
 */
package com.belvevia.v2.chat.presenter;

import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.chat.model.WeightUnit;
import com.belvevia.v2.chat.model.input.WeightInput;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.chat.view.WeightView;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class WeightPresenter extends MvpBasePresenter<WeightView> {

  private final ReplyRepository session;

  public WeightPresenter(ReplyRepository session) {
    this.session = session;
  }

  @Override
  public void attachView(WeightView view) {
    super.attachView(view);
  }

  public void submitWeight(int weight, WeightUnit unit) {
    RemoteReply lastReply = session.getLastReply();
    // With no last reply the weight is dropped. Otherwise the cast assumes a WeightInput is
    // expected and throws ClassCastException for any other input.
    if (lastReply != null) {
      WeightInput expectedInput = (WeightInput) lastReply.getExpectedInput();
      lastReply.addResponse(expectedInput.createWeightResponse(weight, unit));
    }
  }
}
