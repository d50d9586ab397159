package com.belvevia.widget.validation;

import com.e.a.a.c.b_2;
import com.e.a.a.e_2;

public class FieldValidationListener<VIEW extends e_2> implements b_2<VIEW> {

    /**
     * Deliberately does nothing, so this listener ignores every notification.
     */
    @Override
    public void a(VIEW viewKey, boolean newValue) {
        // no-op
    }
}
