/*
 * Passes a touch event on to the normal FrameLayout dispatch only when its action index is 0.
 * Actions from secondary pointers in a multi-touch gesture therefore never reach the children.
 */
package com.belvevia.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SingleTouchDispatcherLayout extends FrameLayout {

    public SingleTouchDispatcherLayout(@NonNull Context context) {
        super(context);
    }

    public SingleTouchDispatcherLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleTouchDispatcherLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Dispatches only events whose action index is 0, ignoring secondary pointers.
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        // The action index is 0 for down, move, up and cancel, and for pointer down or pointer up
        // only when the action comes from the first pointer. Any other event returns false, which
        // reports it as not handled.
        boolean handleEvent = event.getActionIndex() == 0;
        return handleEvent && super.dispatchTouchEvent(event);
    }
}
