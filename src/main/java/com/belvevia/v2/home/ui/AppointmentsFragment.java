/*
 * Fragment for the appointments layout, built on BaseMvpFragment with HomeEvents as its view
 * contract. It supplies only two hooks, injection through ScreenComponent and the layout resource
 * id, and inherits the rest.
 */
package com.belvevia.v2.home.ui;

import android.os.Bundle;

import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.widget.validation.FieldValidationListener;
import com.belvevia.v2.chat.di.ScreenComponent;
import com.belvevia.v2.home.contract.HomeEvents;
import com.belvevia.v2.home.presenter.HomeFragmentPresenter;

import rw.babyl.R;

public class AppointmentsFragment extends BaseMvpFragment<HomeEvents, HomeFragmentPresenter, FieldValidationListener<HomeEvents>>
    implements HomeEvents {

  /**
   * Arguments are set to an empty Bundle, so getArguments() is not null after creation.
   */
  public static AppointmentsFragment newInstance() {
    AppointmentsFragment fragment = new AppointmentsFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void injectDependencies() {
    ((ScreenComponent) getComponent(ScreenComponent.class)).inject(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.v2_fragment_appointments;
  }

}
