/*
 * Re-exports the generated styleable arrays under short names so custom views can pass them to
 * obtainStyledAttributes; the order of each array fixes the index at which every attribute is
 * read.
 */
package com.belvevia.resources;

import rw.babyl.R;

/**
 * The attribute arrays the app's custom views read in their constructors; each is the
 * declare-styleable of the same name in res/values/attrs.xml.
 */
public final class Styleable {

    /**
     * android:background, android:focusable, android:clickable, then progress, max, circleColor,
     * progressColor, pinnedDrawable, unpinnedDrawable, shadowDrawable, innerSize, pinned,
     * animating, animationSpeed, animationDelay, animationStripWidth (indices 0 to 15).
     */
    public static final int[] ProgressButton = R.styleable.ProgressButton;

    /**
     * text, typeface (indices 0 and 1).
     */
    public static final int[] TypefaceButton = R.styleable.TypefaceButton;

    /**
     * text, hint, typeface (indices 0 to 2).
     */
    public static final int[] TypefaceEditText = R.styleable.TypefaceEditText;

    /**
     * text, hint, typeface, fontScale (indices 0 to 3).
     */
    public static final int[] TypefaceTextView = R.styleable.TypefaceTextView;

    /**
     * The constructor is private, so this holder of constants is never instantiated.
     */
    private Styleable() {
    }
}
