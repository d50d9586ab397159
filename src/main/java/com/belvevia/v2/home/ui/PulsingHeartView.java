/*
 * Custom view that shows a heart drawable as its background, makes it beat by scaling and wobbles
 * it when tapped. Every constructor ends in setup, which builds one AnimatorSet of five scale
 * steps and starts it immediately. beatEndListener and restartRunnable then repeat the set,
 * posting a restart after each end. stopPulsing breaks that loop, and a tap runs a separate
 * rotation.
 */
package com.belvevia.v2.home.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.RotateAnimation;

import rw.babyl.R;

public class PulsingHeartView extends View implements View.OnClickListener {
  /**
   * Each scale step lasts 500 ms, so one sequence of five steps takes 2500 ms. The same value is
   * the pause before a restart, which makes a full cycle about 3000 ms.
   */
  private final long beatDuration = 500;
  private final float restScale = 1;
  /**
   * One sequence scales 1 to 1.15, back to 1, up to 1.18, down to 0.98 and back to 1.
   */
  private final float growScale = 1.15f;
  private final float peakScale = 1.18f;
  private final float shrinkScale = 0.98f;
  /**
   * The wobble swings from -10 to +10 degrees. It takes 50 ms per pass, and 8 repeats give 9
   * passes, about 450 ms.
   */
  private final int rotateDegrees = 10;
  private final int rotateDuration = 50;
  private final int rotateRepeatCount = 8;

  private AnimatorSet beatAnimator;

  public PulsingHeartView(Context context) {
    super(context);
    setup(context);
  }

  public PulsingHeartView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setup(context);
  }

  public PulsingHeartView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setup(context);
  }

  public PulsingHeartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    setup(context);
  }

  private void setup(Context context) {
    Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_heart_babylon, null);
    setBackground(d);

    beatAnimator = new AnimatorSet();
    buildBeatSequence(beatAnimator);

    setOnClickListener(this);

    // The listener and runnable fields are already set here, because field initializers run before
    // the constructor body calls setup.
    startPulsing();
  }

  public void startPulsing() {
    beatAnimator.addListener(beatEndListener);
    beatAnimator.start();
  }

  public void stopPulsing() {
    // Removes every listener on the set, beatEndListener included, so later ends post no restart;
    // a running sequence or an already posted restart is not cancelled.
    beatAnimator.removeAllListeners();
  }

  private void buildBeatSequence(AnimatorSet beatSequence) {

    ObjectAnimator expandHeart =
        ObjectAnimator.ofPropertyValuesHolder(
            this, PropertyValuesHolder.ofFloat(View.SCALE_X, restScale, growScale),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, restScale, growScale));
    expandHeart.setDuration(beatDuration);

    ObjectAnimator relaxHeart =
        ObjectAnimator.ofPropertyValuesHolder(
            this, PropertyValuesHolder.ofFloat(View.SCALE_X, growScale, restScale),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, growScale, restScale));
    relaxHeart.setDuration(beatDuration);

    ObjectAnimator growHeart =
        ObjectAnimator.ofPropertyValuesHolder(
            this, PropertyValuesHolder.ofFloat(View.SCALE_X, restScale, peakScale),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, restScale, peakScale));
    growHeart.setDuration(beatDuration);

    ObjectAnimator shrinkHeart =
        ObjectAnimator.ofPropertyValuesHolder(
            this, PropertyValuesHolder.ofFloat(View.SCALE_X, peakScale, shrinkScale),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, peakScale, shrinkScale));
    shrinkHeart.setDuration(beatDuration);

    ObjectAnimator restHeart =
        ObjectAnimator.ofPropertyValuesHolder(
            this, PropertyValuesHolder.ofFloat(View.SCALE_X, shrinkScale, restScale),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, shrinkScale, restScale));
    restHeart.setDuration(beatDuration);

    beatSequence.playSequentially(expandHeart, relaxHeart, growHeart, shrinkHeart, restHeart);
  }

  // Restarts the beat sequence after a pause each time it ends.
  AnimatorListenerAdapter beatEndListener = new AnimatorListenerAdapter() {
    @Override public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      postDelayed(restartRunnable, beatDuration);
    }
  };

  Runnable restartRunnable = new Runnable() {
    @Override public void run() {
      // Restarts the same AnimatorSet with its listeners still attached, so the loop continues
      // until stopPulsing removes them.
      beatAnimator.start();
    }
  };

  @Override public void onClick(View v) {
    // The pivot is computed at each tap, so it matches the view's current size; integer division
    // rounds odd sizes down.
    RotateAnimation wobble = new RotateAnimation(-rotateDegrees, rotateDegrees, getWidth() / 2,
        getHeight() / 2); // pivot in the middle of the view
    wobble.setDuration(rotateDuration);
    wobble.setRepeatCount(rotateRepeatCount);
    startAnimation(wobble);
  }
}
