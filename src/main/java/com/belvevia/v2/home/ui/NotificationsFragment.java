/*
 * Fragment for the notifications layout, built on BaseMvpFragment with ProfileEvents as its view
 * contract and SecondaryHomePresenter as its presenter type. It adds only injection through
 * ScreenComponent and the layout id and inherits the rest.
 */
package com.belvevia.v2.home.ui;

import android.os.Bundle;

import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.widget.validation.FieldValidationListener;
import com.belvevia.v2.chat.di.ScreenComponent;
import com.belvevia.v2.home.contract.ProfileEvents;
import com.belvevia.v2.home.presenter.SecondaryHomePresenter;

import rw.babyl.R;

public class NotificationsFragment extends BaseMvpFragment<ProfileEvents, SecondaryHomePresenter,
    FieldValidationListener<ProfileEvents>>
    implements ProfileEvents {

  /**
   * Setting an empty argument Bundle means getArguments() is not null.
   */
  public static NotificationsFragment newInstance() {
    NotificationsFragment fragment = new NotificationsFragment();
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
    return R.layout.v2_fragment_notifications;
  }

}
