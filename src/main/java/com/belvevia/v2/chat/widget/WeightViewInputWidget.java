/*
 * A weight-entry widget with two NumberPickers, one for the amount and one for the unit, with unit
 * labels taken from WeightUnit. Every constructor builds the label array, and this must happen
 * before onFinishInflate, which sizes the unit picker from it. The OK button passes the picked
 * amount and the WeightUnit at the picked index to the WeightPresenter from the injected provider.
 */
package com.belvevia.v2.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvevia.v2.chat.model.WeightUnit;
import com.belvevia.v2.chat.presenter.WeightPresenter;
import com.belvevia.v2.chat.view.WeightView;
import com.hannesdorfmann.mosby.mvp.layout.MvpRelativeLayout;

import javax.inject.Provider;

import rw.babyl.R;

public class WeightViewInputWidget extends MvpRelativeLayout<WeightView, WeightPresenter>
    implements WeightView {

  @BindView(R.id.weight_picker) NumberPicker weightPicker;
  @BindView(R.id.weight_unit_picker) NumberPicker weightUnitPicker;

  /**
   * One label per WeightUnit constant, in values() order, so picker index i always names
   * WeightUnit.values()[i].
   */
  private String[] unitLabels;

  /**
   * Package-private so the injector can assign it; null until injection runs.
   */
  Provider<WeightPresenter> presenterProvider;

  public WeightViewInputWidget(Context context) {
    super(context);
    initUnitLabels();
  }

  public WeightViewInputWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
    initUnitLabels();
  }

  public WeightViewInputWidget(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initUnitLabels();
  }

  public WeightViewInputWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initUnitLabels();
  }

  /**
   * With two units, for example, the array has length 2 and the unit picker's range becomes 0..1.
   */
  private void initUnitLabels() {
    WeightUnit[] weightUnits = WeightUnit.values();
    unitLabels = new String[weightUnits.length];
    for (int i = 0; i < weightUnits.length; i++) {
      unitLabels[i] = weightUnits[i].getLabel();
    }
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    ButterKnife.bind(this);

    // Whole numbers from 5 to 200 inclusive, starting at 50; the amount is not converted when the
    // unit changes.
    weightPicker.setMinValue(5);
    weightPicker.setMaxValue(200);
    weightPicker.setValue(50);
    weightUnitPicker.setMinValue(0);
    // The maximum is the last label index, so the range size equals unitLabels.length, as
    // setDisplayedValues needs.
    weightUnitPicker.setMaxValue(unitLabels.length - 1);
    // Index 0 selects the first WeightUnit constant by default.
    weightUnitPicker.setValue(0);
    weightUnitPicker.setDisplayedValues(unitLabels);
  }

  /**
   * Fails with NullPointerException if injection has not yet set presenterProvider.
   */
  @Override public WeightPresenter createPresenter() {
    return presenterProvider.get();
  }

  @OnClick(R.id.ok_button) public void onClick(View v) {
    // The unit picker's value is an index into values(), the same order initUnitLabels used, so
    // the unit sent matches the label shown.
    getPresenter().submitWeight(weightPicker.getValue(),
        WeightUnit.values()[weightUnitPicker.getValue()]);
  }
}
