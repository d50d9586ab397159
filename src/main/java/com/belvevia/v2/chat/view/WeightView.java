/*
 * Marker view contract with no operations beyond those of MvpView.
 */
package com.belvevia.v2.chat.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface WeightView extends MvpView {
}
