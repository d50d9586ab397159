package com.belvevia.triage.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Animate a view to give more satisfied feedback for a click
 * by animating a circle from the position of the click
 */
public class TouchFeedbackView extends RelativeLayout {

    private Paint paint;
    private float radius = 0;
    private float touchX = -1;
    private float touchY = -1;
    private GestureDetector gestureDetector;

    public TouchFeedbackView(Context context) {
        super(context);
        init();
    }

    public TouchFeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchFeedbackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    private void init() {
        paint = new Paint();
        paint.setColor(0x88FFFFFF);
        paint.setStyle(Paint.Style.FILL);
        gestureDetector = new GestureDetector(getContext(), new TapListener());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // A negative touchY means no tap is showing, so the ring is drawn only while the tap
        // animation runs.
        if (touchY >= 0) {
            canvas.drawCircle(touchX, touchY, radius, paint);
        }
    }

    /**
     * Feed the touch event to the gesture detector before the children see it.
     *
     * @param event The motion event to be dispatched.
     * @return The result of the default interception.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Passes the event to the detector here so taps are seen even when a child handles them;
        // interception itself is left to the default.
        onTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Pass the motion event to the gesture detector.
     *
     * @param event The motion event.
     * @return True if the event was handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * A simple listener to capture single taps anywhere on the view.
     */
    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            touchX = e.getX();
            touchY = e.getY();
            // Animates through setRadius, found by the property name "radius"; renaming that
            // setter stops the animation. The ring grows from 0 to 24 px over 300 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(TouchFeedbackView.this, "radius", 0, 24);
            animator.setDuration(300);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the animation ends the position is reset to -1, which hides the ring
                    // until the next tap.
                    touchX = -1;
                    touchY = -1;
                }
            });
            return true;
        }

    }


}
