/*
 * Draws a circular progress ring on a compound button: first a full circle in the circle colour,
 * then an arc from the top for progress out of max. Styled attributes set the starting progress,
 * max, colours, checked, clickable, focusable, background and animation values during
 * construction. The setters change these values later and call invalidate to redraw.
 * animateProgress counts progress up one step at a time towards the target given by
 * setAbsoluteProgress, so that target must be set first. Progress and max are saved and restored
 * through SavedState.
 */
package com.belvevia.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.belvevia.resources.Styleable;

import rw.babyl.R;

public class ProgressCircleView extends CompoundButton {

    /**
     * Defaults used when the style gives no value. Progress is drawn as the fraction progress /
     * max of a full turn, e.g. 25 of 100 sweeps 90 degrees.
     */
    private int max = 100;
    private int progress = 0;
    private boolean animationEnabled = false;
    private int animationSpeed = 1;
    private int animationDelay = 50;
    private int animationStripWidth = 6;
    /**
     * Target that animateProgress counts up to. It starts at 0, so unless it is set above the
     * current progress before animateProgress is called, nothing animates.
     */
    private int absoluteProgress = 0;

    private Paint circlePaint;
    private Paint progressPaint;
    private Path progressPath = new Path();
    private RectF progressRect = new RectF();

    public ProgressCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    public ProgressCircleView(Context context) {
        this(context, null);
    }

    public ProgressCircleView(Context context, AttributeSet attrs) {
        // The shorter constructors end here with progressButtonStyle as the default style
        // attribute, so theme styling applies even when no XML attributes are given.
        this(context, attrs, R.attr.progressButtonStyle);
    }

    public void setAbsoluteProgress(int absoluteProgress) {
        this.absoluteProgress = absoluteProgress;
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
        // The indices below are positions in Styleable.ProgressButton, so reordering that array
        // changes which value each call reads. Each default is the current field value, or the
        // ProgressButton_Pin_Compat style when the theme gives nothing.
        TypedArray attributes = context.obtainStyledAttributes(attrs, Styleable.ProgressButton, defStyle,
                R.style.ProgressButton_Pin_Compat);

        Resources res = getResources();

        progress = attributes.getInteger(3, progress);
        max = attributes.getInteger(4, max);

        int circleColor = attributes.getColor(5,
                res.getColor(R.color.progress_default_circle_color));
        int progressColor = attributes.getColor(6,
                res.getColor(R.color.progress_default_progress_color));

        setChecked(attributes.getBoolean(11, false));
        setClickable(attributes.getBoolean(2, false));
        setFocusable(attributes.getBoolean(1, false));
        setBackgroundDrawable(attributes.getDrawable(0));
        animationEnabled = attributes.getBoolean(12, animationEnabled);
        animationSpeed = attributes.getInteger(13, animationSpeed);
        animationDelay = attributes.getInteger(14, animationDelay);
        animationStripWidth = attributes.getInteger(15, animationStripWidth);

        // Recycled only after every value has been read; the TypedArray must not be read after
        // this.
        attributes.recycle();

        circlePaint = new Paint();
        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        // Both paints stroke with the same border width, so the background ring and the progress
        // arc have the same thickness.
        int monitorCircleBorderWidth = getResources().getDimensionPixelSize(R.dimen.monitor_circle_border_width);
        circlePaint.setStrokeWidth(monitorCircleBorderWidth);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(monitorCircleBorderWidth);
    }

    public int getAnimationSpeed() {
        return animationSpeed;
    }

    public int getAnimationDelay() {
        return animationDelay;
    }

    public int getAnimationStripWidth() {
        return animationStripWidth;
    }

    public void setAnimationSpeed(int speed) {
        animationSpeed = speed;
    }

    public void setAnimationDelay(int delay) {
        animationDelay = delay;
    }

    public void setAnimationStripWidth(int stripWidth) {
        animationStripWidth = stripWidth;
    }

    /**
     * After 300 ms, steps the progress up towards the absolute progress, redrawing every 10 ms.
     */
    public void animateProgress() {
        // The no-argument Handler binds to the calling thread's looper, so this must run on a
        // thread with a looper, normally the UI thread.
        final Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            public void run() {

                // Each tick redraws and then adds one, e.g. going from 0 to an absolute progress
                // of 40 takes 40 ticks of 10 ms after the first 300 ms.
                if (progress < absoluteProgress) {
                    invalidate();
                    progress++;
                    handler.postDelayed(this, 10);
                } else {
                    handler.removeCallbacks(this);
                }
            }
        }, 300);
    }


    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Rejects a max below the current progress, e.g. setMax(40) with progress 50 throws, so
        // progress has to be lowered before max.
        if (max <= 0 || max < progress) {
            throw new IllegalArgumentException(String.format("Max (%d) must be > 0 and >= %d", max, progress));
        }
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Accepts 0 to max inclusive, checked against the max in force at the time of the call.
        if (progress > max || progress < 0) {
            throw new IllegalArgumentException(String.format("Progress (%d) must be between %d and %d",
                    progress, 0, max));
        }
        this.progress = progress;
        invalidate();
    }

    public int getProgressColor() {
        return progressPaint.getColor();
    }

    public void setProgressColor(int progressColor) {
        progressPaint.setColor(progressColor);
        invalidate();
    }

    public int getCircleColor() {
        return circlePaint.getColor();
    }

    public void setCircleColor(int circleColor) {
        circlePaint.setColor(circleColor);
        invalidate();
    }

    public void setPinned(boolean checked) {
        this.setChecked(checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Insets the drawing oval 5 px from each edge of the view.
        progressRect.set(5, 5, getWidth() - 5, getHeight() - 5);

        // The background circle is drawn first so the progress arc paints over it.
        canvas.drawArc(progressRect, 0, 360, true, circlePaint);

        // Integer division: with progress at most max, this equals 1 only when progress reaches
        // max, e.g. 100/100, while 99/100 gives 0 and takes the path branch. The sweep starts at
        // -90 degrees, the top, and runs 360 * progress / max degrees, e.g. 25 of 100 gives 90.
        if ((progress / max) == 1) {
            canvas.drawArc(progressRect, -90, (float) (360 * progress) / max, true, progressPaint);
        } else {
            // The path is reset before the arc is added, so only the current arc is drawn.
            progressPath.reset();
            // forceMoveTo true starts a new contour at the arc's start point instead of drawing a
            // line to it.
            progressPath.arcTo(progressRect, -90, (float) (360 * progress) / max, true);
            canvas.drawPath(progressPath, progressPaint);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        // When saving is disabled the parent state is returned as it is, so onRestoreInstanceState
        // sees no SavedState and leaves max and progress unchanged.
        if (isSaveEnabled()) {
            SavedState ss = new SavedState(parcelable);
            ss.max = max;
            ss.progress = progress;
            parcelable = ss;
        }
        return parcelable;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        // The parent must get back its own wrapped state, not the SavedState wrapper.
        super.onRestoreInstanceState(ss.getSuperState());
        // Assigned directly rather than through the setters, so no range check or invalidate runs
        // here.
        max = ss.max;
        progress = ss.progress;
    }

    /**
     * Writes progress and then max after the parent state; the Parcel constructor must read them
     * in the same order.
     */
    public static class SavedState extends BaseSavedState {

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        private int max;
        private int progress;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Same order as writeToParcel: progress first, then max.
            progress = in.readInt();
            max = in.readInt();
        }

        @Override
        public void writeToParcel(@NonNull Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(progress);
            out.writeInt(max);
        }

    }
}
