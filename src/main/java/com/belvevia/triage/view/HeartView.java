/*
 * Draws a heart outline parsed from path data and animates a gap that travels around it.
 * startAnimation opens the gap over 200 ms. Then a looping animator carries the gap once round the
 * outline every second until stopAnimation closes it again over 200 ms. Animator ends move a state
 * through 0 stopped, 1 starting, 2 looping and 3 stopping, and changeState reports each change to
 * the listener. onDraw rebuilds the scaled outline whenever the canvas size changes, and every
 * animation frame reads the outline's measure, so the animation depends on the view having been
 * drawn once.
 */
package com.belvevia.triage.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * This class is responsible for animating a vector image of a heart
 */
public class HeartView extends View implements ValueAnimator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener {

    private String pathData;
    private Path outlinePath;
    private Path animatedPath;
    private PathMeasure outlineMeasure;
    private PathMeasure animatedMeasure;
    private ValueAnimator loopAnimator, fillInAnimator, fadeOutAnimator;
    private Paint paint;

    /**
     * The size of the box the path data is written in; coordinates are scaled from it to
     * heartWidth × heartHeight.
     */
    private final float refWidth = 112;
    private final float refHeight = 100;
    private final float refAspect = refWidth / refHeight;
    /**
     * updateSize overwrites these with all the space left around the heart, and half of it is
     * applied on each side.
     */
    private int paddingX = 20, paddingY = 20;

    /**
     * The length of the gap as a fraction of the outline; it also sets each transition to 0.1 × 2
     * × 1000 = 200 ms.
     */
    private float transitionFraction = 0.1f;
    private final int loopDurationMs = 1000;

    private int viewWidth = 0, viewHeight = 0;
    private int heartWidth = 0, heartHeight = 0;
    float centerX = 0, centerY = 0;

    private int state = 0;
    /**
     * loopProgress is where the gap starts along the outline, from 0 to 1; transitionProgress is
     * the gap's current length fraction.
     */
    private float loopProgress = 0, transitionProgress = 0;

    public HeartView(Context context) {
        super(context);
        //TODO: factor in constructor differences
        init(context, "M 56,28 C 56,3 84,0 84,0 C 99.46,0 112,12.54 111.96,28 C 113.6,66.44 65.42," +
                "100 56,100 C 46.58,100 -1.6,66.44 0.04,28 C 0,12.54 12.54,0 28,0 C 43.46,0 56," +
                "12.54 56,28 z");
    }

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, "M 56,28 C 56,3 84,0 84,0 C 99.46,0 112,12.54 111.96,28 C 113.6,66.44 65.42," +
                "100 56,100 C 46.58,100 -1.6,66.44 0.04,28 C 0,12.54 12.54,0 28,0 C 43.46,0 56," +
                "12.54 56,28 z");
    }

    public HeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //TODO: factor in arguments defined in layouts
        init(context, "M 56,28 C 56,3 84,0 84,0 C 99.46,0 112,12.54 111.96,28 C 113.6,66.44 65.42," +
                "100 56,100 C 46.58,100 -1.6,66.44 0.04,28 C 0,12.54 12.54,0 28,0 C 43.46,0 56," +
                "12.54 56,28 z");
    }

    private void init(Context context, String d) {
        pathData = d;
        outlinePath = new Path();
        animatedPath = new Path();
        outlineMeasure = new PathMeasure();
        animatedMeasure = new PathMeasure();

        // Runs 0 to 1 linearly every second with no end, so only the cancel in stopAnimation ends
        // it.
        loopAnimator = new ValueAnimator();
        loopAnimator.setInterpolator(new LinearInterpolator());
        loopAnimator.setDuration(loopDurationMs);
        loopAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loopAnimator.setRepeatMode(ValueAnimator.RESTART);
        loopAnimator.addUpdateListener(this);
        loopAnimator.addListener(this);

        fillInAnimator = new ValueAnimator();
        fillInAnimator.setInterpolator(new AccelerateInterpolator());
        fillInAnimator.setDuration((long)(transitionFraction * 2 * loopDurationMs));
        fillInAnimator.setRepeatCount(0);
        fillInAnimator.addUpdateListener(this);
        fillInAnimator.addListener(this);

        fadeOutAnimator = new ValueAnimator();
        fadeOutAnimator.setInterpolator(new DecelerateInterpolator());
        fadeOutAnimator.setDuration((long)(transitionFraction * 2 * loopDurationMs));
        fadeOutAnimator.setRepeatCount(0);
        fadeOutAnimator.addUpdateListener(this);
        fadeOutAnimator.addListener(this);

        // The stroke width of 18 holds only until updateSize sets it to 5% of the width.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(18f);
    }

    /**
     * Resets loopProgress so the gap opens at the start of the outline; the loop begins only when
     * fillInAnimator ends while the state is 1.
     */
    public void startAnimation() {
        changeState(1);
        animatedMeasure.setPath(animatedPath, false);
        loopProgress = 0;
        loopAnimator.setFloatValues(0, 1);
        fillInAnimator.setFloatValues(0, transitionFraction);
        fillInAnimator.start();
    }

    public void stopAnimation() {
        // The state is set to 3 before cancelling, so the loop's end callback matches no branch;
        // the frozen loopProgress makes the gap close where it stopped.
        changeState(3);
        loopAnimator.cancel();
        fadeOutAnimator.setFloatValues(transitionFraction, 0);
        fadeOutAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilds the scaled outline only when either canvas dimension differs from the cached
        // ones.
        if (viewWidth != canvas.getWidth() || viewHeight != canvas.getHeight()) {
            updateSize(canvas.getWidth(), canvas.getHeight());
            parsePath(pathData, outlinePath);
            outlineMeasure.setPath(outlinePath, false);
        }
        // When stopped, the full outline is drawn; in every other state the outline minus the gap
        // is drawn.
        if (state == 0) {
            canvas.drawPath(outlinePath, paint);
        } else {
            canvas.drawPath(animatedPath, paint);
        }
    }

    private void updateSize(int width, int height) {
        paddingX = (int) (width * 0.1);
        paddingY = (int) (height * 0.1);

        viewWidth = width;
        viewHeight = height;

        heartWidth = viewWidth - paddingX;
        heartHeight = viewHeight - paddingY;

        // Fits the largest 112:100 box. For a 560×400 canvas, 10% padding leaves 504×360; since
        // 360 × 1.12 = 403.2 ≤ 504, the width becomes 403, leaving paddingX 157 and paddingY 40.
        float hAspect = heartHeight * refAspect;
        if (hAspect <= heartWidth) {
            heartWidth = (int) hAspect;
        } else {
            heartHeight = (int) (heartWidth / refAspect);
        }
        paddingX = viewWidth - heartWidth;
        paddingY = viewHeight - heartHeight;

        paint.setStrokeWidth(0.05f * width);

        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
    }

    /**
     * Reads absolute M, L, C and z commands, scaling each x by heartWidth/112 and each y by
     * heartHeight/100, then shifting by half the padding.
     */
    private void parsePath(String pathStr, Path outlinePath) {
        // throws exception on malformed strings
        outlinePath.reset();

        try {
            // Two separators in a row yield an empty token, which lands in the unknown-command
            // branch.
            String[] tokens = pathStr.split("[ ,]");
            int tokenIndex = 0;

            while (tokenIndex < tokens.length) {
                String command = tokens[tokenIndex++];

                if (command.equals("M")) {
                    float x1 = paddingX / 2
                            + Float.valueOf(tokens[tokenIndex++]) * (heartWidth / refWidth);
                    float y1 = paddingY / 2
                            + Float.valueOf(tokens[tokenIndex++]) * (heartHeight / refHeight);
                    outlinePath.moveTo(x1, y1);
                } else if (command.equals("L")) {
                    float x1 = paddingX / 2
                            + Float.valueOf(tokens[tokenIndex++]) * (heartWidth / refWidth);
                    float y1 = paddingY / 2
                            + Float.valueOf(tokens[tokenIndex++]) * (heartHeight / refHeight);
                    outlinePath.lineTo(x1, y1);
                } else if (command.equals("C")) {
                    float firstControlX = paddingX / 2
                            + Float.valueOf(tokens[tokenIndex++]) * (heartWidth / refWidth);
                    float firstControlY = paddingY / 2
                            + Float.valueOf(tokens[tokenIndex++]) * (heartHeight / refHeight);
                    float secondControlX = paddingX / 2
                            + Float.valueOf(tokens[tokenIndex++]) * (heartWidth / refWidth);
                    float secondControlY = paddingY / 2
                            + Float.valueOf(tokens[tokenIndex++]) * (heartHeight / refHeight);
                    float centerX = paddingX / 2
                            + Float.valueOf(tokens[tokenIndex++]) * (heartWidth / refWidth);
                    float centerY = paddingY / 2
                            + Float.valueOf(tokens[tokenIndex++]) * (heartHeight / refHeight);
                    outlinePath.cubicTo(firstControlX, firstControlY, secondControlX,
                            secondControlY, centerX, centerY);
                } else if (command.equals("z")) {
                    outlinePath.close();
                } else {
                    throw new RuntimeException("unknown command [" + command + "]");
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // A command followed by too few numbers ends up here.
            throw new RuntimeException("bad data ", e);
        }

    }

    @Override
    public void onAnimationStart(Animator animation) {
        // started
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // ended
        if (state == 2) { // looping
            if (animation == loopAnimator) {
            }
        } else if (state == 1) { // starting
            if (animation == fillInAnimator) {
                changeState(2);
                loopAnimator.start();
            }
        } else if (state == 3) { // stopping
            if (animation == fadeOutAnimator) {
                changeState(0);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // cancelled
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // repeat
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // updates path positioning and triggers a redraw through onDraw
        float value = (float) animation.getAnimatedValue();
        // During the fade the gap's forward end stays fixed and its back end catches up; while
        // opening or looping its back end sits at loopProgress.
        boolean tailToHead = true;

        if (state == 2) { // looping
            if (animation == loopAnimator) {
                loopProgress = value;
            }
        } else if (state == 1) { // starting
            if (animation == fillInAnimator) {
                transitionProgress = value;
            }
        } else if (state == 3) { // stopping
            if (animation == fadeOutAnimator) {
                transitionProgress = value;
                tailToHead = false;
            }
        }
        updatePath(outlineMeasure, animatedPath, transitionProgress, loopProgress, tailToHead);
        invalidate();
    }

    /**
     * Rebuilds path as everything on the outline except the stretch from fromIndex forward to
     * toIndex. Positions are distances along the outline and wrap past its end: at length 1000,
     * loop 0.95 and value 0.1 give a gap from 950 to 50.
     */
    private void updatePath(PathMeasure measure, Path path, float value, float loopValue, boolean grow) {
        float fromIndex, toIndex;
        if (grow) {
            fromIndex = measure.getLength() * loopValue;
            toIndex = fromIndex + measure.getLength() * value;
            if (toIndex > measure.getLength()) {
                toIndex -= measure.getLength();
            }
        } else {
            toIndex = measure.getLength() * loopValue + measure.getLength() * transitionFraction;
            fromIndex = toIndex - measure.getLength() * value;
            if (fromIndex < 0) {
                fromIndex += measure.getLength();
            }
        }

        // A zero-length gap would make the walk below stop after one step; nudging toIndex forward
        // makes it trace the whole outline instead.
        if (toIndex == fromIndex) {
            // always start with a fraction different from the end
            toIndex += 0.01;
        }

        // set initial position at index destination
        float[] point = new float[2];
        measure.getPosTan(toIndex, point, null);

        path.reset();
        path.moveTo(point[0], point[1]);

        boolean seeking = true;
        float measureIndex = toIndex;

        // Walks the outline 1 unit at a time from toIndex, adding a line per step. When it passes
        // the end it wraps to 0, then stops once past fromIndex.
        while (seeking) {
            point = new float[2];
            measure.getPosTan(measureIndex, point, null);
            path.lineTo(point[0], point[1]);
            measureIndex += 1; // TODO: optimise by adjusting this number (stepping into the path)
            if ((toIndex > fromIndex) && (measureIndex >= measure.getLength())) {
                // repeat from path end
                toIndex = 0;
                measureIndex = 0;
            } else if (toIndex <= fromIndex) {
                if (measureIndex > fromIndex) {
                    seeking = false;
                }
            }
        }
    }

    /**
     * States values: 0 stopped, 1 starting, 2 looping, 3 stopping
     *
     * @param state animation changes
     */
    private void changeState(int state) {
        this.state = state;
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    /**
     * {@code AnimationStateListener} interface, to be implemented on objects
     * that need to be notified of state changes in this view.<br>
     * States values: 0 stopped, 1 starting, 2 looping, 3 stopping
     */
    public interface AnimationStateListener {
        void onStateChanged(int state);
    }

    /**
     * Told of every state change by changeState; when null, no one is notified.
     */
    private AnimationStateListener listener;

    public void setEventListener(AnimationStateListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

}
