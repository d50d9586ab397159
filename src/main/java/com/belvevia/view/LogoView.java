/*
 * Shows the logo drawable above a centered tag-line text in the logo color, set up the same way by
 * every constructor.
 */
package com.belvevia.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.belvevia.utils.TypefaceCache;

import rw.babyl.R;

public class LogoView extends TextView {
    public LogoView(Context context) {
        super(context);
        init();
    }

    public LogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        applyLogoDrawable();
        applyTagLineStyle();
    }

    private void applyLogoDrawable() {
        // The logo goes in the top drawable slot, so it sits above the text at its intrinsic size.
        setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.logo, 0, 0);
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.padding_medium));
    }

    private void applyTagLineStyle() {
        setText(R.string.general_tag_line);
        setTextColor(ContextCompat.getColor(getContext(), R.color.logo_color));
        setGravity(Gravity.CENTER);

        // In the layout editor's preview the custom typeface is not loaded, so the view still
        // renders there with the default font.
        if (!isInEditMode()) {
            setTypeface(TypefaceCache.loadTypeface(TypefaceCache.FontAsset.VARELA_REGULAR));
        }
    }
}
