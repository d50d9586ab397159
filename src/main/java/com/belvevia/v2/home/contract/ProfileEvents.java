/*
 * Empty MvpView contract with no methods of its own.
 */
package com.belvevia.v2.home.contract;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface ProfileEvents extends MvpView {

}
