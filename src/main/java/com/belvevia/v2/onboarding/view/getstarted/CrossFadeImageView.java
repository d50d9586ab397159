/*
 * An ImageView that changes its picture with a fade. Every constructor wraps the image from the
 * layout in a two-layer TransitionDrawable. Each crossFadeTo call then builds a new
 * TransitionDrawable: its first layer is the previous second layer, its second layer is the new
 * resource, and the fade starts at once. The transitionDrawable field links the calls, so its
 * layer 1 always holds the image last faded to.
 */
package com.belvevia.v2.onboarding.view.getstarted;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CrossFadeImageView extends ImageView {

    private TransitionDrawable transitionDrawable;

    public CrossFadeImageView(final Context context) {
        super(context);
        initTransitionDrawable();
    }

    public CrossFadeImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initTransitionDrawable();
    }

    public CrossFadeImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTransitionDrawable();
    }

    private void initTransitionDrawable() {
        // May be null when no src is set. Both layers then start as a transparent drawable.
        final Drawable currentDrawable = getDrawable() != null ? getDrawable() : new ColorDrawable(Color.TRANSPARENT);
        // Both layers hold the same drawable, so the view looks unchanged and layer 1 is ready to
        // act as the starting image for the first crossFadeTo.
        transitionDrawable = new TransitionDrawable(new Drawable[]{currentDrawable, currentDrawable});
        setImageDrawable(transitionDrawable);
    }

    public void crossFadeTo(@DrawableRes final int drawableResId, final int fadeTimeInMs) {
        // Reading layer 1 chains the fades. For A, then B, then C, the last call fades from B to
        // C, not from A to C.
        final Drawable currentDrawable = transitionDrawable.getDrawable(1);
        final Drawable newDrawable = ContextCompat.getDrawable(getContext(), drawableResId);
        transitionDrawable = new TransitionDrawable(new Drawable[]{currentDrawable, newDrawable});
        setImageDrawable(transitionDrawable);
        // startTransition fades from layer 0 to layer 1 over fadeTimeInMs milliseconds, here
        // running from the old image to the new one.
        transitionDrawable.startTransition(fadeTimeInMs);
    }
}
