/*
 * Shows or hides a three-dot typing indicator. Each dot has its own alpha animation, built once
 * per holder, that fades between full and 0.1 opacity and back with no end. setTyping(true) shows
 * the row and restarts all three animations; setTyping(false) only hides the row.
 */
package com.belvevia.v2.chat.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import butterknife.BindView;

import com.belvevia.v2.common.adapter.BaseViewHolder;

import rw.babyl.R;

public class TypingViewHolder extends BaseViewHolder {

    @BindView(R.id.linear_layout_typing_message)
    ViewGroup linearLayout;

    @BindView(R.id.typing_message_view_one)
    View firstDotView;
    @BindView(R.id.typing_message_view_two)
    View secondDotView;
    @BindView(R.id.typing_message_view_three)
    View thirdDotView;

    private final float maxAlpha = 1.f;
    private final float minAlpha = 0.1f;
    /**
     * Base duration in milliseconds, from which all three durations and start offsets are derived.
     */
    private final int animationDuration = 450;
    private final AlphaAnimation firstDotAnimation = new AlphaAnimation(maxAlpha, minAlpha);
    private final AlphaAnimation secondDotAnimation = new AlphaAnimation(maxAlpha, minAlpha);
    private final AlphaAnimation thirdDotAnimation = new AlphaAnimation(maxAlpha, minAlpha);

    private boolean typing;

    public TypingViewHolder(View itemView) {
        super(itemView);

        // With the 450 ms base, the durations are 750, 600 and 450 ms and the start offsets are 0,
        // 150 and 300 ms. So the dots start one after another and then drift apart, because each
        // repeats at a different rate.
        firstDotAnimation.setDuration(animationDuration * 5 / 3);
        secondDotAnimation.setDuration(animationDuration * 4 / 3);
        thirdDotAnimation.setDuration(animationDuration);
        firstDotAnimation.setStartOffset(0);
        secondDotAnimation.setStartOffset(animationDuration / 3);
        thirdDotAnimation.setStartOffset(animationDuration * 2 / 3);
        // REVERSE combined with INFINITE repeats makes each dot fade out and back in without
        // jumping to full opacity.
        firstDotAnimation.setRepeatMode(Animation.REVERSE);
        secondDotAnimation.setRepeatMode(Animation.REVERSE);
        thirdDotAnimation.setRepeatMode(Animation.REVERSE);
        firstDotAnimation.setRepeatCount(Animation.INFINITE);
        secondDotAnimation.setRepeatCount(Animation.INFINITE);
        thirdDotAnimation.setRepeatCount(Animation.INFINITE);
    }

    public void setTyping(boolean typing) {
        this.typing = typing;
        if (typing) {
            linearLayout.setVisibility(View.VISIBLE);
            // startAnimation restarts each animation from its beginning on every call with typing
            // set to true.
            firstDotView.startAnimation(firstDotAnimation);
            secondDotView.startAnimation(secondDotAnimation);
            thirdDotView.startAnimation(thirdDotAnimation);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }
}
