/*
 * Empty view contract for the home screen, adding nothing to MvpView.
 */
package com.belvevia.v2.home.contract;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface HomeEvents extends MvpView {
}
