/*
 * Edit text that applies text, a hint and a Roboto typeface from Styleable.TypefaceEditText
 * attributes. Only the two-argument XML constructor reads them, and not in the layout editor; the
 * other constructors keep the default face. With no attribute set, Roboto Regular is used.
 * Otherwise each attribute given is applied in the order obtainStyledAttributes reports it, and
 * the array is recycled at the end.
 */
package com.belvevia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.belvevia.resources.Styleable;
import com.belvevia.utils.TypefaceCache;

public class TypefaceEditText extends EditText {
    public TypefaceEditText(Context context) {
        super(context);
    }

    public TypefaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            applyAttributes(context, attrs);
        }
    }

    public TypefaceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.TypefaceEditText);
        if (typedArray != null) {
            int indexCount = typedArray.getIndexCount();
            // Zero means none of this styleable's attributes appear in the XML, so the regular
            // face applies. Giving only a hint or only text applies no typeface.
            if (indexCount > 0) {
                for (int index = 0; index < indexCount; index++) {
                    applyAttributeAt(typedArray, index);
                }
            } else {
                setTypeface(TypefaceCache.loadTypeface(TypefaceCache.FontAsset.ROBOTO_REGULAR));
            }
            typedArray.recycle();
        }
    }

    private void applyAttributeAt(TypedArray typedArray, int index) {
        int attribute = typedArray.getIndex(index);

        // Index 1 is the hint resource id, 0 the text resource id and 2 the typeface value; other
        // indices do nothing. The hint test stands apart from the else-if chain but can never
        // match the same index.
        if (attribute == 1) {
            setHint(typedArray.getResourceId(1, 0));
        }

        if (attribute == 0) {
            setText(typedArray.getResourceId(0, 0));
        } else if (attribute == 2) {
            applyTypefaceAttr(typedArray);
        }
    }

    private void applyTypefaceAttr(TypedArray attributes) {
        // A typeface value of 1, or a missing value, gives regular; 2 gives light, 3 italic, 4
        // bold, 5 medium and 6 thin. Any other value leaves the current face.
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
