/*
 * Mosby presenter for HomeEvents views, adding nothing to the base class.
 */
package com.belvevia.v2.home.presenter;

import com.belvevia.v2.home.contract.HomeEvents;

public class HomeFragmentPresenter extends com.hannesdorfmann.mosby.mvp.MvpNullObjectBasePresenter<HomeEvents> {

}
