/*
 * A FrameLayout that can add a custom bunch-bottom drawable state, so a state-list drawable used
 * on it can draw differently while setBottomInBunch(true) is set.
 */
package com.belvevia.v2.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import rw.babyl.R;

public class ChatBubbleParentView extends FrameLayout {

    private static final int[] BUNCH_BOTTOM_STATE = new int[]{
            R.attr.state_bunch_bottom };
    private boolean bottomInBunch;

    public ChatBubbleParentView(Context context) {
        super(context);
    }

    public ChatBubbleParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatBubbleParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChatBubbleParentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot for the bunch-bottom state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (bottomInBunch) {
            // The merge fills the free slot reserved by the +1 above.
            mergeDrawableStates(drawableState, BUNCH_BOTTOM_STATE);
        }
        return drawableState;
    }

    public void setBottomInBunch(boolean bottomInBunch) {
        // Only stores the flag; the drawable state is rebuilt when refreshDrawableState runs,
        // which this setter does not call, so callers must trigger it for the change to show.
        this.bottomInBunch = bottomInBunch;
    }
}
