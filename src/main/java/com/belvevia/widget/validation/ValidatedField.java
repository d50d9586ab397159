package com.belvevia.widget.validation;

import com.e.a.a.c_2;
import com.e.a.a.e_2;

public class ValidatedField<V extends e_2> extends c_2<V> {
    @Override
    public void a(boolean enablePresentation) {
        // Only a false argument is passed on to the superclass; a call with true is ignored.
        if (!enablePresentation) {
            super.a(false);
        }
    }
}
