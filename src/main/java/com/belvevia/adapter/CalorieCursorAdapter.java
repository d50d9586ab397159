/*
 * Binds rows from a cursor of calorie entries to list items, in one of two modes fixed at
 * construction. newView inflates the row, caches its child views in a holder and stores that
 * holder as the view tag. bindView reads cursor columns by position and fills the holder.
 * CALORIES_INPUT rows show a title and a computed amount with the subtitle hidden. CALORIES_BURNT
 * rows also show a duration-and-source subtitle and a source icon.
 */
package com.belvevia.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.model.PhysicalActivity;
import com.belvevia.utils.resources.AppStrings;

import java.util.concurrent.TimeUnit;

import rw.babyl.R;

public class CalorieCursorAdapter extends CursorAdapter {

    /**
     * Set once in the constructor and never reassigned, so every row of one adapter is bound the
     * same way.
     */
    private Mode mode;

    public static enum Mode {
        CALORIES_INPUT,
        CALORIES_BURNT
    }

    public CalorieCursorAdapter(final Activity context, Cursor cursor, Mode mode) {
        // The false argument is the autoRequery flag, so the adapter does not requery the cursor
        // itself when its data changes.
        super(context, cursor, false);
        this.mode = mode;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The cast relies on every row view coming from newView, which stores this holder as the
        // tag.
        CalorieViewHolder holder = (CalorieViewHolder) view.getTag();
        String title = null;
        String amount = null;
        String subtitle = null;
        switch (mode) {
            case CALORIES_INPUT:
                title = cursor.getString(4);
                // The amount is the integer product of columns 5 and 9; for example 120 and 2 give
                // "240".
                amount = String.valueOf(
                        cursor.getInt(5)
                                * cursor.getInt(9));
                break;
            case CALORIES_BURNT:
                title = cursor.getString(4);
                amount = cursor.getString(5);
                // The subtitle starts as the duration text and gains " - " plus column 3 only when
                // that column is non-empty.
                subtitle = formatDuration(cursor);
                String source = cursor.getString(3);
                if (!TextUtils.isEmpty(source)) {
                    subtitle = subtitle + " - " + source;
                }
                bindSourceIcon(cursor, holder.iconView);
                break;
            // In CALORIES_INPUT mode the subtitle stays null, so setSubtitle hides it, and the
            // icon view is not touched.
            default:
        }
        holder.titleView.setText(title);
        holder.quantityView.setText(amount);
        setSubtitle(holder, subtitle);
    }

    private void setSubtitle(CalorieViewHolder holder, String subtitle) {
        // Both branches set visibility, so a recycled row never keeps the previous row's subtitle
        // state; GONE also removes the line from the layout.
        if (TextUtils.isEmpty(subtitle)) {
            holder.subtitleView.setVisibility(View.GONE);
        } else {
            holder.subtitleView.setText(subtitle);
            holder.subtitleView.setVisibility(View.VISIBLE);
        }
    }

    private void bindSourceIcon(Cursor cursor, ImageView imageView) {
        // Here column 9 is read as a data-source string that picks one of two drawables.
        String dataSource = cursor.getString(9);
        if (PhysicalActivity.Source.isValidic(dataSource)) {
            imageView.setImageResource(R.drawable.ic_validic_list_item);
        } else {
            imageView.setImageResource(R.drawable.ic_device_list_item);
        }
    }

    private String formatDuration(Cursor cursor) {
        String durationStr;
        // Entries whose source counts as auto show a fixed daily-activity label instead of a
        // measured duration.
        if (PhysicalActivity.Source.isAuto(cursor.getString(9))) {
            durationStr = AppStrings.getString3(R.string.mm_calories_burned_daily_activity);
        } else {
            // Column 12 is taken as seconds, and toMinutes truncates, so 150 seconds is shown as 2
            // followed by the minutes label.
            int duration = cursor.getInt(12);
            durationStr = TimeUnit.SECONDS.toMinutes(duration) + " " + AppStrings.getString3(R.string.mm_calories_burned_mins);
        }
        return durationStr;
    }
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = View.inflate(context, R.layout.list_item_calories, null);
        CalorieViewHolder holder = new CalorieViewHolder();
        holder.titleView = (TextView) view.findViewById(R.id.list_item_calories_title_text_view);
        holder.subtitleView = (TextView) view.findViewById(R.id.list_item_calories_quantity_text_view);
        holder.quantityView = (TextView) view.findViewById(R.id.list_item_calories_amount_text_view);
        holder.iconView = (ImageView) view.findViewById(R.id.image_view);
        view.setTag(holder);
        return view;
    }

    private static class CalorieViewHolder {
        TextView titleView;
        TextView subtitleView;
        TextView quantityView;
        ImageView iconView;
    }
}
