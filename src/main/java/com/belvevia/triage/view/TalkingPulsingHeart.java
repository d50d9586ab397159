/*
 * A layout holding a heart view and a talking container, switched between three states in state:
 * steady pulsing, talking and paused. The pulse is a five-step scale AnimatorSet. Its end listener
 * posts pulseRunnable after a rest, and that restarts the set. cancelPulse breaks this loop by
 * dropping the listeners before cancelling. showTalking, pauseTalking and resetPulse are where
 * state is assigned; each switches on the current value and ignores states it does not handle. A
 * size change redraws the container's grey ring to the new size.
 */
package com.belvevia.triage.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import rw.babyl.R;

/**
 * The talking pulsing heart widget
 *
 * The widget pulses while steady. {@link #showTalking()} shrinks the heart
 * and shows the animated talking circle, {@link #pauseTalking()} switches
 * the heart into its paused animation and {@link #resetPulse()} brings it
 * back to the steady pulsing state.
 */
public class TalkingPulsingHeart extends RelativeLayout {
    View talkingContainer;

    // the views
    HeartView heartView;

    // animations
    Animation circleAnimation;
    AnimatorSet pulseAnimator;

    // the different durations
    private final long stepDuration = 300;
    /**
     * Both equal stepDuration, 300 ms; restDuration is the gap between one pulse sequence ending
     * and the next starting.
     */
    private final long restDuration = stepDuration;
    private final long holdDuration = stepDuration;

    Runnable pulseRunnable = new Runnable() {

        @Override
        public void run() {
            // start pulsing again
            pulseAnimator.start();
        }
    };

    /**
     * A cancelled AnimatorSet still reports onAnimationEnd, so this listener would re-post the
     * pulse after a cancel. cancelPulse removes it first, and resetPulse adds it back.
     */
    AnimatorListenerAdapter pulseEndListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // rest and start pulsing again
            postDelayed(pulseRunnable, restDuration);
        }
    };

    // the state of the widget -> what the user sees
    /**
     * Current state of widget from user point of view
     * 0 -> steady and pulsing / 1 -> talking / 2 -> paused
     */
    int state = 0;

    public TalkingPulsingHeart(Context context) {
        super(context);
        initViews();
    }

    public TalkingPulsingHeart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TalkingPulsingHeart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // heartView must be found before buildPulseSequence runs, because the pulse animators take
        // it as their target.
        inflate(getContext(), R.layout.view_talking_pulsing_heart, this);
        talkingContainer = findViewById(R.id.talkingView);
        heartView = (HeartView) findViewById(R.id.heartView);

        circleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.circle_talking);
        pulseAnimator = new AnimatorSet();
        buildPulseSequence(pulseAnimator);
        pulseAnimator.addListener(pulseEndListener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setCircleBackground(w, h, oldw, oldh);
    }

    private void setCircleBackground(int w, int h, int oldw, int oldh) {
        int paddingTop = (int) (h * 0.25);
        int paddingBottom = (int) (h * 0.25);
        int paddingLeft = (int) (w * 0.25);
        int paddingRight = (int) (w * 0.25);

        // Initialize a new GradientDrawable as circle shape
        GradientDrawable circle = new GradientDrawable();
        circle.setColor(Color.TRANSPARENT);
        circle.setShape(GradientDrawable.OVAL);
        // A transparent oval with a 4-pixel light grey stroke, sized to the whole view, replaces
        // the container background on every size change.
        circle.setStroke(4, Color.parseColor("#FFDBDBDB"));
        circle.setSize(w, h);
        talkingContainer.setBackground(circle);
    }

    /**
     * From the steady or paused state, shrinks the heart and shows the talking circle
     */
    public void showTalking() {
        // Both cases show the ring 300 ms after the call. The delayed runnable checks state again,
        // so a pauseTalking or resetPulse call in that gap leaves the ring hidden. A call while
        // already talking does nothing.
        switch (state) {
            case 0:
                cancelPulse();
                // new Handler() binds to the calling thread's looper, so this must be called on a
                // thread that has one, normally the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (state != 1) return;
                        talkingContainer.setVisibility(VISIBLE);
                        talkingContainer.startAnimation(circleAnimation);
                    }
                }, stepDuration);

                shrinkHeart();
                state = 1;
                break;
            case 2:
                restoreHeart();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (state != 1) return;
                        talkingContainer.setVisibility(VISIBLE);
                        talkingContainer.startAnimation(circleAnimation);
                    }
                }, stepDuration);
                shrinkHeart();
                state = 1;
                break;

        }
    }

    /**
     * INVISIBLE keeps the ring's space in the layout. The heart grows from 0.75 back to 1. state
     * is left as it is, so callers set it themselves.
     */
    public void hideTalking() {
        talkingContainer.setVisibility(INVISIBLE);
        talkingContainer.clearAnimation();
        growHeart();
    }

    /**
     * From the talking or paused state, returns the heart to the steady pulsing state
     */
    public void resetPulse() {
        // From talking, the pulse resumes after the 300 ms rest; from paused, it restarts at once.
        // Both add the end listener back, because every path into those states removed it through
        // cancelPulse. In the steady state the call does nothing.
        switch (state) {
            case 1:
                hideTalking();
                pulseAnimator.addListener(pulseEndListener);
                postDelayed(pulseRunnable, restDuration);
                state = 0;
                break;
            case 2:
                restoreHeart();
                pulseAnimator.addListener(pulseEndListener);
                pulseAnimator.start();
                state = 0;
                break;
        }

    }

    /**
     * Listeners go first so that the end callback fired by cancel cannot post another pulse.
     * removeCallbacks drops a restart already waiting in the rest gap.
     */
    public void cancelPulse() {
        pulseAnimator.removeAllListeners();
        removeCallbacks(pulseRunnable);
        pulseAnimator.cancel();
    }

    /**
     * From the steady or talking state, switches the heart into its paused animation
     */
    public void pauseTalking() {

        // From steady, the pulse loop is cancelled; from talking, the ring is hidden and the heart
        // grown back. Both then start the heart view's own animation. Calls while already paused
        // do nothing.
        switch (state) {
            case 0:
                cancelPulse();
                heartView.startAnimation();
                state = 2;
                break;
            case 1:
                hideTalking();
                heartView.startAnimation();
                state = 2;
                break;
        }
    }

    public void restoreHeart() {
        if (heartView.getState() != 0)
            heartView.stopAnimation();
    }

    private void buildPulseSequence(AnimatorSet parentSet) {
        // The beat runs 1 → 1.05 → 1, then 1 → 1.08 → 0.98 → 1, in five 300 ms steps. That is 1500
        // ms per sequence plus the 300 ms rest, one double beat every 1.8 s.
        PropertyValuesHolder pvhX1up = PropertyValuesHolder.ofFloat(View.SCALE_X, 1, 1.05f);
        PropertyValuesHolder pvhY1up = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1, 1.05f);
        ObjectAnimator step1 =
                ObjectAnimator.ofPropertyValuesHolder(heartView, pvhX1up, pvhY1up);
        step1.setDuration(stepDuration);

        PropertyValuesHolder pvhX1down = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.05f, 1);
        PropertyValuesHolder pvhY1down = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.05f, 1);
        ObjectAnimator step2 =
                ObjectAnimator.ofPropertyValuesHolder(heartView, pvhX1down, pvhY1down);
        step2.setDuration(stepDuration);

        PropertyValuesHolder pvhX2up = PropertyValuesHolder.ofFloat(View.SCALE_X, 1, 1.08f);
        PropertyValuesHolder pvhY2up = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1, 1.08f);
        ObjectAnimator step3 =
                ObjectAnimator.ofPropertyValuesHolder(heartView, pvhX2up, pvhY2up);
        step3.setDuration(stepDuration);

        PropertyValuesHolder pvhX2down = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.08f, .98f);
        PropertyValuesHolder pvhY2down = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.08f, .98f);
        ObjectAnimator step4 =
                ObjectAnimator.ofPropertyValuesHolder(heartView, pvhX2down, pvhY2down);
        step4.setDuration(stepDuration);

        PropertyValuesHolder pvhX3up = PropertyValuesHolder.ofFloat(View.SCALE_X, .98f, 1);
        PropertyValuesHolder pvhY3up = PropertyValuesHolder.ofFloat(View.SCALE_Y, .98f, 1);
        ObjectAnimator step5 =
                ObjectAnimator.ofPropertyValuesHolder(heartView, pvhX3up, pvhY3up);
        step5.setDuration(stepDuration);

        parentSet.playSequentially(step1, step2, step3, step4, step5);
    }

    /**
     * No duration is set, so ObjectAnimator's default of 300 ms applies, the same as the delay
     * before the ring appears in showTalking. growHeart plays the same scale in reverse.
     */
    private void shrinkHeart() {
        ObjectAnimator animX = ObjectAnimator.ofFloat(heartView, "scaleX", 1f, 0.75f);
        ObjectAnimator ainY = ObjectAnimator.ofFloat(heartView, "scaleY", 1f, 0.75f);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(animX, ainY);
        animSetXY.start();
    }

    private void growHeart() {
        ObjectAnimator animX = ObjectAnimator.ofFloat(heartView, "scaleX", 0.75f, 1f);
        ObjectAnimator ainY = ObjectAnimator.ofFloat(heartView, "scaleY", 0.75f, 1f);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(animX, ainY);
        animSetXY.start();
    }
}
