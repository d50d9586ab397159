package com.hudomju.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.hudomju.swipe.adapter.ListViewAdapter;

/**
 * Stand-in for {@code SwipeToDismissTouchListener} of the swipe-to-dismiss-undo library
 * ({@code com.hudomju:swipe-to-dismiss-undo}, not served by any registry). Set on a list as its
 * touch listener, it lets the user swipe a row sideways. A row swiped far or fast enough becomes
 * a pending dismiss: its content slides out and, when the row is a {@link ViewGroup} with a
 * second child, that child (the undo view) is shown in its place. A pending dismiss is undone by
 * {@link #undoPendingDismiss()} or carried out by {@link #processPendingDismisses()}, which calls
 * {@link DismissCallbacks#onDismiss}. Scrolling the list carries it out too.
 *
 * @param <SomeCollectionView> the wrapped list type handed back to the callbacks
 */
public class SwipeToDismissTouchListener<SomeCollectionView extends ListViewAdapter>
        implements View.OnTouchListener {

    /**
     * Decides which rows may be swiped and hears about pending and completed dismisses.
     *
     * @param <SomeCollectionView> the wrapped list type
     */
    public interface DismissCallbacks<SomeCollectionView extends ListViewAdapter> {

        /** Whether the row at this adapter position may be swiped away. */
        boolean canDismiss(int position);

        /** The row at this position is to be removed now; the callee removes its item. */
        void onDismiss(SomeCollectionView view, int position);

        /** The row at this position was swiped out and now waits for undo or processing. */
        void onPendingDismiss(int position);
    }

    /** A row swiped out that has not been removed or restored yet. */
    private static final class PendingDismiss {
        final int position;
        final View content;
        final View undo;

        PendingDismiss(int position, View content, View undo) {
            this.position = position;
            this.content = content;
            this.undo = undo;
        }
    }

    private final SomeCollectionView collectionView;
    private final DismissCallbacks<SomeCollectionView> callbacks;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final long animationTime;

    private int viewWidth = 1;
    private boolean paused;

    private float downX;
    private float downY;
    private boolean swiping;
    private int swipingSlop;
    private VelocityTracker velocityTracker;
    private int downPosition = -1;
    private View downContent;
    private View downUndo;

    private PendingDismiss pending;

    public SwipeToDismissTouchListener(SomeCollectionView collectionView,
                                       DismissCallbacks<SomeCollectionView> callbacks) {
        this.collectionView = collectionView;
        this.callbacks = callbacks;
        ViewConfiguration config = ViewConfiguration.get(collectionView.getContext());
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        animationTime = collectionView.getContext().getResources()
                .getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * Returns an {@link AbsListView.OnScrollListener} to set on the same list: while the user
     * drags the list no swipe starts, and a pending dismiss is carried out, because its row is
     * about to scroll and be reused.
     */
    public Object makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                paused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
                if (paused && existPendingDismisses()) {
                    processPendingDismisses();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        };
    }

    /** Whether a swiped-out row waits for undo or processing. */
    public boolean existPendingDismisses() {
        return pending != null;
    }

    /**
     * Slides the pending row back and hides its undo view. Returns whether there was one.
     */
    public boolean undoPendingDismiss() {
        PendingDismiss undone = pending;
        if (undone == null) {
            return false;
        }
        pending = null;
        if (undone.undo != null) {
            undone.undo.setVisibility(View.GONE);
        }
        undone.content.animate().cancel();
        undone.content.animate()
                .translationX(0)
                .alpha(1)
                .setDuration(animationTime)
                .setListener(null);
        return true;
    }

    /**
     * Carries out the pending dismiss: the row's views are put back for reuse and
     * {@link DismissCallbacks#onDismiss} is told to remove the item.
     */
    public void processPendingDismisses() {
        PendingDismiss done = pending;
        if (done == null) {
            return;
        }
        pending = null;
        resetRow(done.content, done.undo);
        callbacks.onDismiss(collectionView, done.position);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (viewWidth < 2) {
            viewWidth = collectionView.getWidth();
        }
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(motionEvent);
            case MotionEvent.ACTION_MOVE:
                return onMove(view, motionEvent);
            case MotionEvent.ACTION_UP:
                return onUp(motionEvent);
            case MotionEvent.ACTION_CANCEL:
                onCancel();
                return false;
            default:
                return false;
        }
    }

    private boolean onDown(MotionEvent motionEvent) {
        clearGesture();
        // A row that is already pending, or any row while another one is pending, is not
        // swiped: a tap there is left to the list, where the app decides to undo.
        if (paused || pending != null) {
            return false;
        }
        View row = findRowAt(motionEvent.getX(), motionEvent.getY());
        if (row == null) {
            return false;
        }
        int position = collectionView.getChildPosition(row);
        if (position < 0 || !callbacks.canDismiss(position)) {
            return false;
        }
        downPosition = position;
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() >= 2) {
            downContent = ((ViewGroup) row).getChildAt(0);
            downUndo = ((ViewGroup) row).getChildAt(1);
        } else {
            downContent = row;
            downUndo = null;
        }
        downX = motionEvent.getRawX();
        downY = motionEvent.getRawY();
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(motionEvent);
        return false;
    }

    private boolean onMove(View view, MotionEvent motionEvent) {
        if (velocityTracker == null || paused) {
            return false;
        }
        velocityTracker.addMovement(motionEvent);
        float deltaX = motionEvent.getRawX() - downX;
        float deltaY = motionEvent.getRawY() - downY;
        if (!swiping && Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
            swiping = true;
            swipingSlop = deltaX > 0 ? touchSlop : -touchSlop;
            collectionView.requestDisallowInterceptTouchEvent(true);
            // Cancels the list's own handling so the drag is not also read as a tap or a press.
            MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            view.onTouchEvent(cancelEvent);
            cancelEvent.recycle();
        }
        if (swiping) {
            float translation = deltaX - swipingSlop;
            downContent.setTranslationX(translation);
            downContent.setAlpha(Math.max(0f,
                    Math.min(1f, 1f - 2f * Math.abs(translation) / viewWidth)));
            return true;
        }
        return false;
    }

    private boolean onUp(MotionEvent motionEvent) {
        if (velocityTracker == null) {
            return false;
        }
        boolean wasSwiping = swiping;
        float deltaX = motionEvent.getRawX() - downX;
        velocityTracker.addMovement(motionEvent);
        velocityTracker.computeCurrentVelocity(1000);
        float velocityX = velocityTracker.getXVelocity();
        float absVelocityX = Math.abs(velocityX);
        float absVelocityY = Math.abs(velocityTracker.getYVelocity());
        boolean dismiss = false;
        boolean dismissRight = false;
        if (Math.abs(deltaX) > viewWidth / 2 && swiping) {
            dismiss = true;
            dismissRight = deltaX > 0;
        } else if (swiping && minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                && absVelocityY < absVelocityX) {
            // A fling counts only when it goes the same way as the drag.
            dismiss = (velocityX < 0) == (deltaX < 0);
            dismissRight = velocityX > 0;
        }
        if (dismiss) {
            swipeOut(downPosition, downContent, downUndo, dismissRight);
        } else if (swiping) {
            downContent.animate()
                    .translationX(0)
                    .alpha(1)
                    .setDuration(animationTime)
                    .setListener(null);
        }
        clearGesture();
        return wasSwiping;
    }

    private void onCancel() {
        if (velocityTracker != null && downContent != null && swiping) {
            downContent.animate()
                    .translationX(0)
                    .alpha(1)
                    .setDuration(animationTime)
                    .setListener(null);
        }
        clearGesture();
    }

    /** Slides the row's content out, then marks the row pending and shows its undo view. */
    private void swipeOut(final int position, final View content, final View undo, boolean right) {
        content.animate()
                .translationX(right ? viewWidth : -viewWidth)
                .alpha(0)
                .setDuration(animationTime)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        content.animate().setListener(null);
                        if (undo != null) {
                            undo.setVisibility(View.VISIBLE);
                        }
                        pending = new PendingDismiss(position, content, undo);
                        callbacks.onPendingDismiss(position);
                    }
                });
    }

    private static void resetRow(View content, View undo) {
        content.animate().cancel();
        content.setTranslationX(0);
        content.setAlpha(1);
        if (undo != null) {
            undo.setVisibility(View.GONE);
        }
    }

    /** The list's row under this point, given in the list's own coordinates, or null. */
    private View findRowAt(float x, float y) {
        for (int i = 0; i < collectionView.getChildCount(); i++) {
            View child = collectionView.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    private void clearGesture() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        swiping = false;
        downPosition = -1;
        downContent = null;
        downUndo = null;
        downX = 0;
        downY = 0;
    }
}
