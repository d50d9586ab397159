package com.belvevia.common.ui.presenter;

import com.hannesdorfmann.mosby.mvp.MvpNullObjectBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Base of the v2 presenters that talk to their view without null checks: while no view is
 * attached, {@link #getView()} returns a view that ignores every call.
 *
 * @param <V> the view this presenter drives
 */
public class BasePresenter<V extends MvpView> extends MvpNullObjectBasePresenter<V> {
}
