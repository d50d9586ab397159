/*
 * Text view that applies text, a hint, a Roboto typeface and optional length-based font sizing
 * from Styleable.TypefaceTextView attributes. The two-argument XML constructor reads these
 * attributes unless it runs in the layout editor, and with none given Roboto Regular applies. When
 * the font scale attribute is true, each later setText that reaches the overridden method picks a
 * normal or small size from the text length. TermsAndConditionsTextView extends this class.
 */
package com.belvevia.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.belvevia.resources.Styleable;
import com.belvevia.utils.TypefaceCache;

import rw.babyl.R;

public class TypefaceTextView extends TextView {
    /**
     * Set from attribute index 3; when true, setText resizes the text by its length. It stays
     * false for views built by the one- and three-argument constructors.
     */
    private boolean fontScaled;

    public TypefaceTextView(Context context) {
        super(context);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            applyAttributes(context, attrs);
        }
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, Styleable.TypefaceTextView);

        if (attributes != null) {
            setupAttrs(attributes);
            attributes.recycle();
        }
    }

    private void setupAttrs(TypedArray attributes) {
        int indexCount = attributes.getIndexCount();
        if (indexCount > 0) {
            applyAttributeIndices(attributes, indexCount);
        } else {
            setTypeface(TypefaceCache.loadTypeface(TypefaceCache.FontAsset.ROBOTO_REGULAR));
        }
    }

    private void applyAttributeIndices(TypedArray attributes, int indexCount) {
        for (int i = 0; i < indexCount; i++) {
            int index = attributes.getIndex(i);
            // Index 0 is a text resource, 1 a hint resource, 2 the typeface value and 3 the font
            // scale flag; other indices are ignored.
            switch (index) {
                case 0:
                    setText(attributes.getResourceId(0, 0));
                    break;
                case 1:
                    setHint(attributes.getResourceId(1, 0));
                    break;
                case 2:
                    setTypeface(attributes);
                    break;
                case 3:
                    setFontScale(attributes);
                    break;
            }
        }
    }

    private void setFontScale(TypedArray attributes) {
        fontScaled = attributes.getBoolean(3, false);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The size is set before the text is passed to the parent, so the new text appears at its
        // new size.
        if (fontScaled) {
            setFontSize(text.length());
        }
        super.setText(text, type);
    }

    private void setFontSize(int length) {
        Resources resources = getResources();
        // Six characters or fewer use the normal size and longer text uses the small size, e.g.
        // "123456" stays normal while "1234567" goes small.
        int resId = (length <= 6) ? R.dimen.monitor_me_property_normal_size : R.dimen.monitor_me_property_small_size;
        float size = resources.getDimension(resId);
        // getDimension already returns pixels, so the unit is given as PX to avoid scaling the
        // size a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private void setTypeface(TypedArray attributes) {
        // A value of 1, or no value, gives regular; 2 gives light, 3 italic, 4 bold, 5 medium and
        // 6 thin. Any other value keeps the current face.
        switch (attributes.getInteger(2, 1)) {
            case 1:
                setTypeface(TypefaceCache.loadTypeface(TypefaceCache.FontAsset.ROBOTO_REGULAR));
                return;

            case 5:
                setTypeface(TypefaceCache.loadTypeface(TypefaceCache.FontAsset.ROBOTO_MEDIUM));
                return;

            case 2:
                setTypeface(TypefaceCache.loadTypeface(TypefaceCache.FontAsset.ROBOTO_LIGHT));
                return;

            case 4:
                setTypeface(TypefaceCache.loadTypeface(TypefaceCache.FontAsset.ROBOTO_BOLD));
                return;

            case 6:
                setTypeface(TypefaceCache.loadTypeface(TypefaceCache.FontAsset.ROBOTO_THIN));
                return;

            case 3:
                setTypeface(TypefaceCache.loadTypeface(TypefaceCache.FontAsset.ROBOTO_ITALIC));
                return;
        }
    }
}
