/*
 * Mosby null-object presenter that forwards detachView only for false; for true the call is
 * ignored, so the base class's detach logic does not run and the view stays attached.
 */
package com.belvevia.widget.validation;

import com.hannesdorfmann.mosby.mvp.MvpNullObjectBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

public class ValidatedField<V extends MvpView> extends MvpNullObjectBasePresenter<V> {
    @Override
    public void detachView(boolean enablePresentation) {
        if (!enablePresentation) {
            super.detachView(false);
        }
    }
}
