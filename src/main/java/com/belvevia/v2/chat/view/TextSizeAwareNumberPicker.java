/*
 * A NumberPicker that reads an optional text size from XML and applies it, in bold, both to its
 * child text views and to the paint that draws the selector wheel. The constructors taking
 * attributes call setUpCustomFontSize, which reads the size and, when it is positive, styles the
 * children and then reaches the superclass's private wheel paint by reflection. The constructor
 * without attributes keeps the platform defaults, and so does a missing or non-positive size.
 */
package com.belvevia.v2.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import rw.babyl.R;
import com.belvevia.utils.AppLogger;

import java.lang.reflect.Field;

public class TextSizeAwareNumberPicker extends NumberPicker {

    /**
     * -1 means no custom size; setTextSize skips every view while the value is not positive.
     */
    private int textSize = -1;

    public TextSizeAwareNumberPicker(Context context) {
        super(context);
    }

    public TextSizeAwareNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpCustomFontSize(attrs);
    }

    public TextSizeAwareNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUpCustomFontSize(attrs);
    }

    public TextSizeAwareNumberPicker(Context context, AttributeSet attrs, int defStyle,
                                     int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        setUpCustomFontSize(attrs);
    }

    private int readCustomTextSize(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TextSizeAwareNumberPicker);
        // Index 0 is the styleable's first attribute; a missing attribute yields -1. The pixel
        // offset is truncated, so 14.7px becomes 14.
        textSize = a.getDimensionPixelOffset(0, -1);
        a.recycle();
        return textSize;
    }

    private void setTextSize(View view) {
        if (view instanceof TextView && textSize > 0) {
            Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) view).setTypeface(font);
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    private void setUpCustomFontSize(AttributeSet attrs) {
        textSize = readCustomTextSize(attrs);
        if (textSize > 0) {
            // Only children that exist when the constructor runs get the size; views added later
            // keep their defaults.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                setTextSize(child);
            }

            // The selector wheel paint is private in NumberPicker, so it is reached via reflection.
            Field[] pickerFields = getClass().getSuperclass().getDeclaredFields();

            // For an instance of a subclass, getSuperclass yields this class, which declares no
            // mSelectorWheelPaint, so the wheel paint then stays unchanged.
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectorWheelPaint")) {
                    pf.setAccessible(true);
                    try {
                        Paint paint = (Paint) pf.get(this);
                        paint.setTypeface(Typeface.create(Typeface.DEFAULT,
                                Typeface.BOLD));
                        // Paint takes the size in pixels, matching the COMPLEX_UNIT_PX size given
                        // to the child text views.
                        paint.setTextSize(textSize);
                        pf.set(this, paint);
                        // The search ends at the first field with that name whether or not the
                        // update worked; failures are only logged, and the wheel keeps its default
                        // text.
                        break;
                    } catch (IllegalArgumentException | Resources.NotFoundException
                            | IllegalAccessException e) {
                        AppLogger.logDebug("TextSizeAwareNumberPicker", e.getMessage());
                        break;
                    }
                }
            }
        }
    }

}
