package com.belvevia.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * Runs fragment changes of an activity on the main thread from a later message, because they may
 * not run inside a loader callback. Message MSG_POP_BACK_STACK (2) closes the top fragment, for
 * example the add-card form once the card is saved. The activity is held weakly, and nothing
 * happens once it is finishing or its state is saved.
 */
public class ActivityHandler extends Handler {

    public static final int MSG_POP_BACK_STACK = 2;

    private final WeakReference<FragmentActivity> activityRef;

    public ActivityHandler(FragmentActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<FragmentActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        FragmentActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (msg.what == MSG_POP_BACK_STACK && !activity.getSupportFragmentManager().isStateSaved()) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }
}
