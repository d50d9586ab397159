/*
 * Shows each logged food from a cursor as one list row with a title and a calorie total. newView
 * inflates the row and stores its two text views and divider in a ViewHolder set as the view's
 * tag. bindView reads that holder back, so rows reused by the list skip the findViewById lookups.
 */
package com.belvevia.fragment.calories;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import rw.babyl.R;

public class CaloriesAdapter extends CursorAdapter {

	public CaloriesAdapter (Activity activity, Cursor c){
		// Passing false means the adapter does not requery the cursor itself; new data arrives
		// through swapCursor from the fragment's loader.
		super(activity, c, false);
	}

	private static class ViewHolder {
		TextView titleView;
		TextView amountView;
		View dividerView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
		String title = cursor.getString(4);
		// calories per portion multiplied by the portion count
		int total = cursor.getInt(5) * cursor.getInt(9);
		String totalStr = String.valueOf(total);
		holder.titleView.setText(title);
		holder.amountView.setText(totalStr);


		// Rows are recycled, so the divider is set in both branches; a reused row would otherwise
		// keep the last row's hidden divider.
		if (cursor.isLast()) {
			holder.dividerView.setVisibility(View.INVISIBLE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final View view = View.inflate(context, R.layout.list_item_calories_burnt, null);

		ViewHolder holder = new ViewHolder();
		holder.titleView = (TextView) view.findViewById(R.id.list_item_calories_title_text_view);
		holder.amountView = (TextView) view.findViewById(R.id.list_item_calories_amount_text_view);
		holder.dividerView = view.findViewById(R.id.bottomDivider);

		view.setTag(holder);

		return view;
	}
}
