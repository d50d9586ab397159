/*
 * Draws a grid of primary-coloured squares whose alpha values each drift between 250 and 255,
 * giving a faint shimmer. The constructor gives each cell a random starting direction. A repeating
 * 20-second ValueAnimator calls invalidateSelf whenever its integer frame changes, and each
 * resulting draw steps every cell's alpha by one. startAnimation marks the animation as wanted,
 * and setVisible stops it while hidden and restarts it on return only after that request.
 */
package com.belvevia.triage.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import rw.babyl.R;

import java.util.Random;

public class PulseGridDrawable extends Drawable implements ValueAnimator.AnimatorUpdateListener {

    private final int rows = 12;
    private final int columns = 24;
    private final int minAlpha = 250;
    private final int maxAlpha = 255;

    private final int numberOfAnimationFrames = 100;

    private Context context;
    // Background colors from resources
    int[] colors;

    private Paint[] colorPaints;
    private Paint[][] cellPaints;
    private boolean[][] cellFading;

    private ValueAnimator animator;
    private int lastFrame = 0;
    private boolean animationRequested = false;


    public PulseGridDrawable(Context context) {
        super();
        this.context = context;
        this.colors = context.getResources().getIntArray(R.array.background_colors_array);
        // Initiate a new paint for each color
        this.colorPaints = new Paint[colors.length];
        // Sized rows + 1 by columns + 1 (13 by 25) to match the inclusive loops in draw.
        this.cellPaints = new Paint[rows + 1][columns + 1];
        this.cellFading = new boolean[rows + 1][columns + 1];
        Random random = new Random();
        for (int row = 0; row <= rows; row++) {
            for (int column = 0; column <= columns; column++) {
                if(random.nextBoolean()){
                    cellFading[row][column]=true;
                }else{
                    cellFading[row][column]=false;
                }
            }
        }

        for (int i = 0; i < colorPaints.length; i++) {
            colorPaints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
            colorPaints[i].setStyle(Paint.Style.FILL);
            colorPaints[i].setColor(context.getResources().getColor(R.color.colorPrimary));
        }
        // 101 integer values over 20000 ms, so the frame value changes roughly every 200 ms on
        // average; the default accelerate-decelerate interpolator makes the spacing uneven.
        animator = ValueAnimator.ofInt(0, numberOfAnimationFrames);
        animator.setDuration(20000);
        animator.addUpdateListener(this);
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void startAnimation() {
        animationRequested = true;
        animator.start();
        invalidateSelf();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            animator.cancel();
        } else if (animationRequested && !animator.isStarted()) {
            animator.start();
        }
        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
        // Size of a single colored square
        int squareWidth = canvas.getWidth() / rows;
        // Integer division drops the remainder, and the extra row and column of squares covers it:
        // a 1080-wide canvas gives 90-pixel squares reaching 1170.
        int squareHeight = canvas.getHeight() / columns;
        Random random = new Random();
        // Draw the grid of squares
        for (int i = 0; i <= rows; i++) {
            for (int j = 0; j <= columns; j++) {
                // Paints are created lazily on the first draw with a random alpha from 250 to 254,
                // since nextInt(5) returns 0 to 4.
                if (cellPaints[i][j] == null) {
                    cellPaints[i][j] = new Paint(Paint.ANTI_ALIAS_FLAG);
                    cellPaints[i][j].setStyle(Paint.Style.FILL);
                    cellPaints[i][j].setColor(context.getResources().getColor(R.color.colorPrimary));
                    cellPaints[i][j].setAlpha(250 + random.nextInt(255 - 250));
                }
                // A cell going up gains one alpha per draw until it reaches 255 and then turns
                // down, falling to 250 before turning again. Any draw advances the shimmer,
                // whatever caused it.
                if (cellFading[i][j]) {
                    int alpha = cellPaints[i][j].getAlpha() + 1;
                    cellPaints[i][j].setAlpha(alpha);
                    if (cellPaints[i][j].getAlpha() >= maxAlpha) {
                        cellFading[i][j] = false;
                    }
                } else {
                    int alpha = cellPaints[i][j].getAlpha() - 1;
                    cellPaints[i][j].setAlpha(alpha);
                    if (cellPaints[i][j].getAlpha() <= minAlpha) {
                        cellFading[i][j] = true;
                    }
                }
                canvas.drawRect(new Rect(i * squareWidth,
                                j * squareHeight,
                                (i + 1) * squareWidth,
                                (j + 1) * squareHeight),
                        cellPaints[i][j]);
            }
        }

    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int progress = (Integer) animation.getAnimatedValue();
        // Equal values on consecutive frames are skipped, so redraws follow the integer progress
        // rather than every animator tick.
        if (lastFrame != progress) {
            invalidateSelf();
        }
        lastFrame = progress;
    }
}
