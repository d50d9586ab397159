package com.larvalabs.svgandroid;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

/**
 * Stand-in for {@code SVG} of svg-android ({@code com.larvalabs.svgandroid}, not served by any
 * registry). Holds the {@link Picture} that {@link SVGParser} recorded from an SVG document and
 * hands it out as a drawable.
 */
public class SVG {

    private final Picture picture;

    SVG(Picture picture) {
        this.picture = picture;
    }

    /** A new drawable that draws the recorded picture at its recorded size. */
    public PictureDrawable createPictureDrawable() {
        return new PictureDrawable(picture);
    }
}
