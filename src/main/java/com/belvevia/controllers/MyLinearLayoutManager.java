/*
 * LinearLayoutManager that sizes the RecyclerView to its content. onMeasure measures every adapter
 * item through measureChild, sums their sizes along the scroll axis and takes the first item's
 * size across it, then lets an EXACTLY spec override either result. measureChild borrows a view
 * from the recycler, measures it with padding and layout params applied, writes its size plus
 * margins into the shared measuredSizes buffer and gives the view back.
 */
package com.belvevia.controllers;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belvevia.utils.AppLogger;

public class MyLinearLayoutManager extends LinearLayoutManager {

	private static final String TAG = MyLinearLayoutManager.class.getSimpleName();
	
	/**
	 * Reused output buffer, width at index 0 and height at index 1, both including margins; each
	 * measureChild call overwrites it.
	 */
	private int[] measuredSizes = new int[2];
	
	public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		final int widthMode = View.MeasureSpec.getMode(widthSpec);
		final int heightMode = View.MeasureSpec.getMode(heightSpec);
		final int widthSize = View.MeasureSpec.getSize(widthSpec);
		final int heightSize = View.MeasureSpec.getSize(heightSpec);

		int width = 0;
		int height = 0;
		// Every item is measured, not only the visible ones. Example, vertical with three items
		// 40, 50 and 60 px high and no margins: height becomes 150 and width is the first item's
		// width.
		for (int i = 0; i < getItemCount(); i++) {
			measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSizes);

			if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
				width += measuredSizes[0];
				if (i == 0) {
					height = measuredSizes[1];
				}
			} else {
				height += measuredSizes[1];
				if (i == 0) {
					width = measuredSizes[0];
				}
			}
		}

		// AT_MOST and UNSPECIFIED keep the summed content size.
		switch (widthMode) {
		case View.MeasureSpec.EXACTLY:
			width = widthSize;
			break;
		case View.MeasureSpec.AT_MOST:
		case View.MeasureSpec.UNSPECIFIED:
			break;
		default :
			AppLogger.logWarning(TAG, "Unknown widthMode");
		}

		switch (heightMode) {
		case View.MeasureSpec.EXACTLY:
			height = heightSize;
			break;
		case View.MeasureSpec.AT_MOST:
		case View.MeasureSpec.UNSPECIFIED:
			break;
		default :
			AppLogger.logWarning(TAG, "Unknown heightMode");
		}

		setMeasuredDimension(width, height);
	}

	private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimensions) {
            View child = recycler.getViewForPosition(position);
		if (child == null) {
			return;
		}
		RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();

		// getChildMeasureSpec combines the parent spec, the manager's padding and the child's
		// requested width or height (MATCH_PARENT, WRAP_CONTENT or a fixed size).
		widthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
		heightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);

		child.measure(widthSpec, heightSpec);

		measuredDimensions[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
		measuredDimensions[1] = child.getMeasuredHeight() + p.bottomMargin + p.topMargin;

		// Returns the view to the recycler so the real layout pass can reuse it.
		recycler.recycleView(child);
	}
}
