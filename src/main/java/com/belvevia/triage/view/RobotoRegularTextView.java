package com.belvevia.triage.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.belvevia.utils.TypefaceCache;

/**
 * A TextView in Roboto Regular, the font from assets/fonts loaded once through
 * {@link TypefaceCache}.
 */
public class RobotoRegularTextView extends AppCompatTextView {

    public RobotoRegularTextView(Context context) {
        super(context);
        init();
    }

    public RobotoRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RobotoRegularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            setTypeface(TypefaceCache.loadTypeface(TypefaceCache.FontAsset.ROBOTO_REGULAR));
        }
    }
}
