/*
 * Mosby presenter for ProfileEvents views, adding nothing to the base class.
 */
package com.belvevia.v2.home.presenter;

import com.belvevia.v2.home.contract.ProfileEvents;

public class SecondaryHomePresenter extends com.hannesdorfmann.mosby.mvp.MvpNullObjectBasePresenter<ProfileEvents> {

}
