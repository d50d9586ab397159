/*
 * Radio button that applies text and a Roboto typeface using Styleable.TypefaceButton, the same
 * attribute set TypefaceButton reads, so both use identical XML attribute indices. Only the
 * two-argument XML constructor reads the attributes, and it skips them in the layout editor; the
 * other constructors keep the default face. When no attribute is given, Roboto Regular is applied.
 */
package com.belvevia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.belvevia.resources.Styleable;
import com.belvevia.utils.TypefaceCache;

public class TypefaceRadioButton extends RadioButton {
    public TypefaceRadioButton(Context context) {
        super(context);
    }

    public TypefaceRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            applyAttributes(context, attrs);
        }
    }

    public TypefaceRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, Styleable.TypefaceButton);

        // Recycled only after setupAttrs has read every value it needs.
        if (attributes != null) {
            setupAttrs(attributes);
            attributes.recycle();
        }
    }

    private void setupAttrs(TypedArray attributes) {
        int indexCount = attributes.getIndexCount();
        // Zero means none of the attributes appear in the XML. If only text is given, the typeface
        // stays the default one.
        if (indexCount > 0) {
            applyAttributeIndices(attributes, indexCount);
        } else {
            setTypeface(TypefaceCache.loadTypeface(TypefaceCache.FontAsset.ROBOTO_REGULAR));
        }
    }

    private void applyAttributeIndices(TypedArray attributes, int indexCount) {
        for (int i = 0; i < indexCount; i++) {
            int index = attributes.getIndex(i);
            // Index 0 carries a text resource id and index 1 the typeface value; other indices are
            // skipped.
            switch (index) {
                case 0:
                    setText(attributes.getResourceId(0, 0));
                    break;
                case 1:
                    setTypeface(attributes);
                    break;
            }
        }
    }

    private void setTypeface(TypedArray attributes) {
        // A value of 1, or no value, gives regular; 2 gives light, 3 italic, 4 bold, 5 medium and
        // 6 thin. Other values change nothing.
        switch (attributes.getInteger(1, 1)) {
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
