package com.hudomju.swipe.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

/**
 * Stand-in for {@code ListViewAdapter} of the swipe-to-dismiss-undo library
 * ({@code com.hudomju:swipe-to-dismiss-undo}, not served by any registry). Wraps a
 * {@link ListView} so that {@link com.hudomju.swipe.SwipeToDismissTouchListener} can find the
 * row under a touch, its adapter position and the list's size.
 */
public class ListViewAdapter {

    private final ListView listView;

    public ListViewAdapter(ListView listView) {
        this.listView = listView;
    }

    public Context getContext() {
        return listView.getContext();
    }

    public int getWidth() {
        return listView.getWidth();
    }

    public int getChildCount() {
        return listView.getChildCount();
    }

    public View getChildAt(int index) {
        return listView.getChildAt(index);
    }

    /** Adapter position of a row view shown by the list, or -1 when it is not a list row. */
    public int getChildPosition(View child) {
        int position = listView.getPositionForView(child);
        return position == ListView.INVALID_POSITION ? -1 : position;
    }

    /** Stops the list (and its parents) from taking over the gesture while a row is dragged. */
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        listView.requestDisallowInterceptTouchEvent(disallow);
    }
}
