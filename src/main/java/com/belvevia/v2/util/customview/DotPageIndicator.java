/*
 * addDots builds one plain View per page, each with its own oval GradientDrawable background and a
 * pixel size converted from dp, replacing any earlier children. selectDot then repaints every
 * child. The orientation comes from XML or from LinearLayout's default, horizontal, so the dots
 * form a row by default. The colours are fixed: opaque white for the selected dot and translucent
 * white for the others.
 */
package com.belvevia.v2.util.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of round dots, one per page, with the dot of the current page drawn opaque and the others
 * faded.
 */
public class DotPageIndicator extends LinearLayout {

    private static final int DOT_SIZE_DP = 8;
    private static final int DOT_MARGIN_DP = 4;
    private static final int SELECTED_COLOR = Color.WHITE;
    /**
     * White with alpha 102 of 255, about 40% opaque.
     */
    private static final int UNSELECTED_COLOR = Color.argb(102, 255, 255, 255);

    public DotPageIndicator(Context context) {
        super(context);
    }

    public DotPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any existing dots with count unselected dots.
     */
    public void addDots(int count) {
        // Removes every child, including views added in XML, so only the dots remain afterwards.
        removeAllViews();
        // Example: at density 2.0 a dot is 16 px wide with 8 px margins on every side, so
        // neighbouring dots sit 16 px apart.
        int size = dpToPx(DOT_SIZE_DP);
        int margin = dpToPx(DOT_MARGIN_DP);
        // A count of zero or less leaves the row empty.
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            dot.setLayoutParams(params);
            // Each dot gets its own drawable, so repainting one dot never changes another.
            dot.setBackground(createDot(UNSELECTED_COLOR));
            addView(dot);
        }
    }

    /**
     * Marks the dot at position as selected and all others as unselected; an out-of-range position
     * leaves every dot unselected.
     */
    public void selectDot(int position) {
        // Every child is repainted on each call, so no record of the old selection is needed.
        // Example: with 3 dots, selectDot(1) paints dot 1 white and dots 0 and 2 faded.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackground(createDot(i == position ? SELECTED_COLOR : UNSELECTED_COLOR));
        }
    }

    private GradientDrawable createDot(int color) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        return dot;
    }

    private int dpToPx(int dp) {
        // applyDimension returns a float pixel value, which is rounded to the nearest whole pixel;
        // for example, 8 dp at density 2.625 gives 21 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }
}
