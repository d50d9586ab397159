/*
 * Replaces the pager's internal Scroller through reflection with one that uses a decelerating
 * curve and never settles a page in under MIN_SCROLL_DURATION_MS. Both constructors install it
 * right after the parent constructor. From then on, every startScroll the pager issues passes
 * through SlowScroller, which changes only the duration.
 */
package com.belvevia.v2.util.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page-settling scrolls run more slowly, so page changes glide.
 */
public class SlowScrollViewPager extends ViewPager {

    /**
     * Lower bound in milliseconds; requests from the pager that are already longer keep their own
     * length.
     */
    private static final int MIN_SCROLL_DURATION_MS = 800;

    public SlowScrollViewPager(Context context) {
        super(context);
        // Runs after super, so the parent's own setup has finished before its scroller is
        // overwritten.
        installSlowScroller();
    }

    public SlowScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        installSlowScroller();
    }

    /**
     * Swaps ViewPager's private scroller for a slower one; if the field cannot be reached the pager
     * keeps its normal speed.
     */
    private void installSlowScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            // The field is private in ViewPager, so access checks must be switched off before it
            // can be written.
            scrollerField.setAccessible(true);
            scrollerField.set(this, new SlowScroller(getContext(), new DecelerateInterpolator()));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // normal speed
        }
    }

    /**
     * Stretches every scroll to at least MIN_SCROLL_DURATION_MS.
     */
    private static class SlowScroller extends Scroller {

        SlowScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Example: a 300 ms settle is stretched to 800 ms, while a 1200 ms one stays at 1200
            // ms.
            super.startScroll(startX, startY, dx, dy, Math.max(duration, MIN_SCROLL_DURATION_MS));
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Without a duration the parent would pick its own default; here it is exactly
            // MIN_SCROLL_DURATION_MS.
            super.startScroll(startX, startY, dx, dy, MIN_SCROLL_DURATION_MS);
        }
    }
}
