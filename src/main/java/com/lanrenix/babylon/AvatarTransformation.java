/*
 * Turns any bitmap into a circular avatar. It crops a centred square, paints that square through a
 * shader inside a circle on a new transparent bitmap, and recycles the inputs it no longer needs.
 */
package com.lanrenix.babylon;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops an image to the largest centred circle, for avatars.
 */
public class AvatarTransformation implements Transformation {

    /**
     * Returns a new square bitmap holding the circle, transparent outside it. As Picasso requires,
     * the source is recycled once the new bitmap exists.
     */
    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // Example: a 300x200 source gives size 200, x 50 and y 0, so 50 pixels are cut from each
        // side.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // ARGB_8888 whatever the source, because the corners must be transparent and RGB_565
        // cannot hold that.
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints the squared bitmap's pixels wherever the circle is drawn, so only the
        // disc is copied.
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        // createBitmap may return the source itself when the crop covers all of it; this check
        // keeps the same bitmap from being recycled twice.
        if (squared != source) {
            squared.recycle();
        }
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // A fixed key means every instance counts as the same transformation, so Picasso can share
        // cached results between them.
        return "avatar-circle";
    }
}
