/*
 * Text view with a fixed terms-and-conditions label that opens TermsAndConditionsActivity when
 * tapped. Every constructor runs initView after the TypefaceTextView constructor, so the label set
 * here replaces any text given in XML attributes.
 */
package com.belvevia.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.belvevia.v1.onboarding.TermsAndConditionsActivity;

import rw.babyl.R;

public class TermsAndConditionsTextView extends TypefaceTextView {

    public TermsAndConditionsTextView (Context context) {
        super(context);
        initView();
    }

    public TermsAndConditionsTextView (Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TermsAndConditionsTextView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView () {
        setText(R.string.settings_terms_and_conditions);
        setOnClickListener(clickListener);
    }

    /**
     * Field initialisers run before the rest of the constructor body, so clickListener is already
     * set when initView attaches it.
     */
    private final OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick (View v) {
            getContext().startActivity(new Intent(getContext(), TermsAndConditionsActivity.class));
        }

    };

}
