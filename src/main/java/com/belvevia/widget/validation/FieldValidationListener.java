/*
 * Mosby ViewState whose apply does nothing, so restoring it leaves the view untouched and the
 * boolean argument is ignored.
 */
package com.belvevia.widget.validation;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;
import com.hannesdorfmann.mosby.mvp.MvpView;

public class FieldValidationListener<VIEW extends MvpView> implements ViewState<VIEW> {

    @Override
    public void apply(VIEW viewKey, boolean newValue) {
        // no-op
    }
}
