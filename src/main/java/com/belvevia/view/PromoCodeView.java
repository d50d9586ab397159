/*
 * Inflates the promo code layout into this RelativeLayout when the view is created in code, adding
 * its contents as children.
 */
package com.belvevia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import rw.babyl.R;

public class PromoCodeView extends RelativeLayout {

    public PromoCodeView(Context context) {
        super(context);
        init();
    }

    private void init() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_promo_code, this);
    }
}
