/*
 * Button that applies text and a Roboto typeface from Styleable.TypefaceButton attributes. Only
 * the two-argument constructor, which XML inflation uses, reads these attributes, and it skips
 * them in the layout editor. The other constructors keep the default typeface. When the XML sets
 * none of the attributes, Roboto Regular is applied; otherwise each attribute present is handled
 * by its index.
 */
package com.belvevia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.belvevia.resources.Styleable;
import com.belvevia.utils.TypefaceCache;

public class TypefaceButton extends Button {
    public TypefaceButton(Context context) {
        super(context);
    }

    public TypefaceButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            applyAttributes(context, attrs);
        }
    }

    public TypefaceButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, Styleable.TypefaceButton);

        // Recycled only after setupAttrs has finished reading; nothing may read the array
        // afterwards.
        if (attributes != null) {
            setupAttrs(attributes);
            attributes.recycle();
        }
    }

    private void setupAttrs(TypedArray attributes) {
        int indexCount = attributes.getIndexCount();
        // getIndexCount counts only the attributes actually given, so zero means the XML set none
        // of them and the regular face is used. If only text is given, no typeface is applied.
        if (indexCount > 0) {
            applyAttributeIndices(attributes, indexCount);
        } else {
            setTypeface(TypefaceCache.loadTypeface(TypefaceCache.FontAsset.ROBOTO_REGULAR));
        }
    }

    private void applyAttributeIndices(TypedArray attributes, int indexCount) {
        for (int i = 0; i < indexCount; i++) {
            int index = attributes.getIndex(i);
            // Index 0 is a text resource id and index 1 is the typeface value; any other index is
            // ignored.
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
        // The typeface value maps as follows: 1 (also the default when missing) is regular, 2
        // light, 3 italic, 4 bold, 5 medium and 6 thin. Any other value leaves the typeface
        // unchanged.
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
