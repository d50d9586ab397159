/*
 * Rows here are always swiped whole and in either direction, and items go only by swiping, while
 * the library's EnhancedListView can limit the direction with setSwipeDirection, swipe one child
 * layout set with setSwipingLayout, and delete a row from code with delete.
 */
package de.timroes.android.listview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for {@code EnhancedListView} of the library {@code de.timroes.android:EnhancedListView}
 * (not served by any registry). A {@link ListView} whose rows can be swiped sideways to dismiss
 * them: the row slides out and collapses, then the {@link OnDismissCallback} removes the item and
 * may hand back an {@link Undoable}. Undoables wait behind a small popup with an "Undo" button
 * until it is pressed, the popup times out, the next dismiss replaces them (single popup) or
 * {@link #discardUndo()} is called; an undoable that is not undone is discarded.
 */
public class EnhancedListView extends ListView {

    /** How the undo popup treats several dismisses in a row. */
    public enum UndoStyle {
        /** Only the latest dismiss can be undone; an older one is discarded. */
        SINGLE_POPUP,
        /** Each press of undo restores the latest remaining dismiss. */
        MULTILEVEL_POPUP,
        /** One press of undo restores all waiting dismisses. */
        COLLAPSED_POPUP
    }

    /** Removes a swiped row's item and may return a way to bring it back. */
    public interface OnDismissCallback {
        /** Returns an undoable for the removed item, or null when it cannot be undone. */
        Undoable onDismiss(EnhancedListView listView, int position);
    }

    /** Decides whether a row may be swiped. */
    public interface OnShouldSwipeCallback {
        boolean onShouldSwipe(EnhancedListView listView, int position);
    }

    /** Restores a dismissed item; exactly one of {@link #undo()} or {@link #discard()} runs. */
    public abstract static class Undoable {

        /** Brings the dismissed item back. */
        public abstract void undo();

        /** The undo time is over and the dismiss stands; nothing to do by default. */
        public void discard() {
        }

        /** Text shown in the undo popup, or null for a default text. */
        public String getTitle() {
            return null;
        }
    }

    private static final int DEFAULT_UNDO_HIDE_DELAY = 5000;

    private final List<Undoable> undoActions = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hidePopupRunnable = new Runnable() {
        @Override
        public void run() {
            discardUndo();
        }
    };

    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private long animationTime;

    private OnDismissCallback dismissCallback;
    private OnShouldSwipeCallback shouldSwipeCallback;
    private UndoStyle undoStyle = UndoStyle.SINGLE_POPUP;
    private int undoHideDelay = DEFAULT_UNDO_HIDE_DELAY;
    private boolean requireTouchBeforeDismiss = true;
    private boolean swipeEnabled;

    private float downX;
    private float downY;
    private View downView;
    private int downPosition = -1;
    private boolean swiping;
    private VelocityTracker velocityTracker;
    private boolean dismissAnimating;

    private PopupWindow undoPopup;
    private TextView undoText;

    public EnhancedListView(Context context) {
        super(context);
        init(context);
    }

    public EnhancedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EnhancedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        animationTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /** Sets the callback that removes a dismissed row's item. */
    public EnhancedListView setDismissCallback(OnDismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
        return this;
    }

    /** Sets the callback asked before a row may be swiped; without one every row may be. */
    public EnhancedListView setShouldSwipeCallback(OnShouldSwipeCallback shouldSwipeCallback) {
        this.shouldSwipeCallback = shouldSwipeCallback;
        return this;
    }

    public EnhancedListView setUndoStyle(UndoStyle undoStyle) {
        this.undoStyle = undoStyle == null ? UndoStyle.SINGLE_POPUP : undoStyle;
        return this;
    }

    /** Milliseconds the undo popup stays before its undoables are discarded. */
    public EnhancedListView setUndoHideDelay(int undoHideDelay) {
        this.undoHideDelay = undoHideDelay;
        return this;
    }

    /**
     * When true, the popup's timeout only starts once the user touches the list again; when
     * false, it starts as soon as the popup shows.
     */
    public EnhancedListView setRequireTouchBeforeDismiss(boolean requireTouchBeforeDismiss) {
        this.requireTouchBeforeDismiss = requireTouchBeforeDismiss;
        return this;
    }

    /** Turns on swipe to dismiss; a dismiss callback must have been set. */
    public EnhancedListView enableSwipeToDismiss() {
        if (dismissCallback == null) {
            throw new IllegalStateException(
                    "Set a dismiss callback before enabling swipe to dismiss");
        }
        swipeEnabled = true;
        return this;
    }

    /** Discards every waiting undoable and hides the undo popup. */
    public void discardUndo() {
        handler.removeCallbacks(hidePopupRunnable);
        List<Undoable> discarded = new ArrayList<>(undoActions);
        undoActions.clear();
        for (Undoable undoable : discarded) {
            undoable.discard();
        }
        hidePopup();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The popup cannot outlive the window, so the waiting dismisses stand.
        discardUndo();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        if (requireTouchBeforeDismiss && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && !undoActions.isEmpty()) {
            scheduleHide();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev);
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                if (trackMove(ev)) {
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                if (finishSwipe(ev)) {
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_CANCEL:
                if (swiping && downView != null) {
                    slideBack(downView);
                }
                clearTracking();
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void startTracking(MotionEvent ev) {
        clearTracking();
        if (dismissAnimating) {
            return;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                int listPosition = getFirstVisiblePosition() + i;
                int position = listPosition - getHeaderViewsCount();
                int itemCount = getCount() - getHeaderViewsCount() - getFooterViewsCount();
                if (position < 0 || position >= itemCount) {
                    return;
                }
                if (shouldSwipeCallback != null
                        && !shouldSwipeCallback.onShouldSwipe(this, position)) {
                    return;
                }
                downView = child;
                downPosition = position;
                break;
            }
        }
        if (downView != null) {
            downX = ev.getRawX();
            downY = ev.getRawY();
            velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(ev);
        }
    }

    private boolean trackMove(MotionEvent ev) {
        if (velocityTracker == null) {
            return false;
        }
        velocityTracker.addMovement(ev);
        float deltaX = ev.getRawX() - downX;
        float deltaY = ev.getRawY() - downY;
        if (!swiping && Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
            swiping = true;
            requestDisallowInterceptTouchEvent(true);
            // Cancels the list's own press and scroll handling for this gesture.
            MotionEvent cancelEvent = MotionEvent.obtain(ev);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancelEvent);
            cancelEvent.recycle();
        }
        if (swiping) {
            int width = Math.max(getWidth(), 1);
            downView.setTranslationX(deltaX);
            downView.setAlpha(Math.max(0f, Math.min(1f, 1f - Math.abs(deltaX) / width)));
            return true;
        }
        return false;
    }

    private boolean finishSwipe(MotionEvent ev) {
        if (velocityTracker == null) {
            return false;
        }
        boolean wasSwiping = swiping;
        if (swiping) {
            float deltaX = ev.getRawX() - downX;
            velocityTracker.addMovement(ev);
            velocityTracker.computeCurrentVelocity(1000);
            float velocityX = velocityTracker.getXVelocity();
            float absVelocityX = Math.abs(velocityX);
            float absVelocityY = Math.abs(velocityTracker.getYVelocity());
            boolean dismiss = false;
            boolean toRight = deltaX > 0;
            if (Math.abs(deltaX) > getWidth() / 2) {
                dismiss = true;
            } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                    && absVelocityY < absVelocityX && (velocityX > 0) == (deltaX > 0)) {
                dismiss = true;
            }
            if (dismiss) {
                slideOut(downView, downPosition, toRight);
            } else {
                slideBack(downView);
            }
        }
        clearTracking();
        return wasSwiping;
    }

    private void slideBack(View view) {
        view.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
    }

    /** Slides the row out, collapses its height, then dismisses its item. */
    private void slideOut(final View view, final int position, boolean toRight) {
        dismissAnimating = true;
        int width = Math.max(getWidth(), 1);
        view.animate()
                .translationX(toRight ? width : -width)
                .alpha(0)
                .setDuration(animationTime)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        collapse(view, position);
                    }
                });
    }

    private void collapse(final View view, final int position) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        final int originalHeight = view.getHeight();
        final int originalParamsHeight = params.height;
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(animationTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                params.height = (Integer) valueAnimator.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view goes back to its full size first, because the list reuses it.
                view.setTranslationX(0);
                view.setAlpha(1);
                params.height = originalParamsHeight;
                view.setLayoutParams(params);
                dismissAnimating = false;
                performDismiss(position);
            }
        });
        animator.start();
    }

    private void performDismiss(int position) {
        if (undoStyle == UndoStyle.SINGLE_POPUP) {
            // The older dismiss is settled before the new one is made, so only one waits.
            discardUndo();
        }
        Undoable undoable = dismissCallback == null ? null
                : dismissCallback.onDismiss(this, position);
        if (undoable == null) {
            return;
        }
        undoActions.add(undoable);
        showPopup();
        if (!requireTouchBeforeDismiss) {
            scheduleHide();
        } else {
            handler.removeCallbacks(hidePopupRunnable);
        }
    }

    /** Undoes the latest waiting dismiss, or all of them for the collapsed style. */
    private void undoLatest() {
        handler.removeCallbacks(hidePopupRunnable);
        if (undoStyle == UndoStyle.COLLAPSED_POPUP) {
            for (int i = undoActions.size() - 1; i >= 0; i--) {
                undoActions.remove(i).undo();
            }
        } else if (!undoActions.isEmpty()) {
            undoActions.remove(undoActions.size() - 1).undo();
        }
        if (undoActions.isEmpty()) {
            hidePopup();
        } else {
            updatePopupText();
            scheduleHide();
        }
    }

    private void scheduleHide() {
        handler.removeCallbacks(hidePopupRunnable);
        handler.postDelayed(hidePopupRunnable, undoHideDelay);
    }

    private void showPopup() {
        if (undoPopup == null) {
            createPopup();
        }
        updatePopupText();
        if (!undoPopup.isShowing() && getWindowToken() != null) {
            int offset = dp(16);
            undoPopup.showAtLocation(this, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, offset);
        }
    }

    private void hidePopup() {
        if (undoPopup != null && undoPopup.isShowing()) {
            undoPopup.dismiss();
        }
    }

    private void updatePopupText() {
        if (undoText == null) {
            return;
        }
        String title;
        if (undoActions.size() > 1 && undoStyle != UndoStyle.SINGLE_POPUP) {
            title = undoActions.size() + " items deleted";
        } else {
            title = undoActions.isEmpty() ? null : undoActions.get(undoActions.size() - 1).getTitle();
            if (title == null) {
                title = "Item deleted";
            }
        }
        undoText.setText(title);
    }

    private void createPopup() {
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(dp(16), dp(4), dp(8), dp(4));
        layout.setBackgroundColor(0xE0323232);

        undoText = new TextView(context);
        undoText.setTextColor(Color.WHITE);
        undoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        layout.addView(undoText, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        Button undoButton = new Button(context);
        undoButton.setText("Undo");
        undoButton.setTextColor(Color.WHITE);
        undoButton.setBackgroundColor(Color.TRANSPARENT);
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                undoLatest();
            }
        });
        layout.addView(undoButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int width = Math.min(getResources().getDisplayMetrics().widthPixels - dp(32), dp(400));
        undoPopup = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        undoPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        undoPopup.setFocusable(false);
        undoPopup.setOutsideTouchable(false);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void clearTracking() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        swiping = false;
        downView = null;
        downPosition = -1;
    }
}
