/*
 * Draws only the left fraction of the image set by setVisiblePart, by narrowing the canvas clip
 * before the normal ImageView drawing.
 */
package com.belvevia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CoveredImageView extends ImageView {
    private Rect bounds = new Rect();
    private float visiblePart;

    public CoveredImageView(Context context) {
        super(context);
    }

    public CoveredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoveredImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.getClipBounds(bounds);

        int width = bounds.width();
        // With a clip 200 px wide and visiblePart 0.25, the rounded width is 50, so only the
        // leftmost 50 px are drawn. The default of 0 draws nothing.
        int visibleWidth = Math.round(width * visiblePart);

        bounds.right = bounds.left + visibleWidth;
        canvas.clipRect(bounds);

        super.onDraw(canvas);
    }

    public void setVisiblePart(float visiblePart) {
        this.visiblePart = visiblePart;
        invalidate();
    }
}
