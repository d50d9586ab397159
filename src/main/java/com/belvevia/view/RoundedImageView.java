/*
 * Draws its image, then paints over everything outside a rounded rectangle in a solid color, white
 * by default, so the view looks rounded against a background of that color. The mask path is
 * rebuilt whenever the size or corner radius changes, and drawing is forced into a software layer.
 */
package com.belvevia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.ColorRes;
import android.support.v4.view.ViewCompat;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

    /**
     * Corner radius in pixels, used for both axes of the rounded rectangle.
     */
    private int cornerRadius = 20;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path clipPath;

    public RoundedImageView(Context context) {
        super(context);
        init();
    }

    @SuppressLint("NewApi")
    private void init() {
        ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_SOFTWARE, null);
        paint.setColor(getResources().getColor(android.R.color.white));
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        // Uses the current size, so a call before layout builds an empty path that onSizeChanged
        // replaces later.
        updateClipPath(getWidth(), getHeight());
        invalidate();
    }

    public void setBackgroundColorId(@ColorRes int colorId) {
        paint.setColor(getResources().getColor(colorId));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            updateClipPath(w, h);
        }
    }

    private void updateClipPath(int w, int h) {
        clipPath = new Path();
        clipPath.addRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, Path.Direction.CW);
        // Inverse filling makes drawPath cover only the area outside the rounded rectangle, which
        // forms the corner mask.
        clipPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas.isOpaque()) {
            canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), 255, 4);
        }
        super.onDraw(canvas);
        if (clipPath != null) {
            canvas.drawPath(clipPath, paint);
        }
    }
}
