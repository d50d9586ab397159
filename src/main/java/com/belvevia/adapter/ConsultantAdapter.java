/*
 * Feeds a list of Consultant objects to a list widget, building each row as a plain TextView in
 * code rather than inflating a layout. getItem and getConsultant both read the list by position.
 * getView restyles every row on each bind: 16sp light typeface, the activity margin as padding on
 * all sides, and a background chosen by whether the consultant is selected.
 */
package com.belvevia.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvevia.model.Consultant;
import com.belvevia.utils.TypefaceCache;
import com.belvevia.utils.TypefaceCache.FontAsset;

import java.util.List;

import rw.babyl.R;

public class ConsultantAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes the caller makes show up on the next getCount or getView; the
     * adapter never calls notifyDataSetChanged itself.
     */
    private List<Consultant> consultants;
    private Context          context;

    @Override
    public Object getItem(int position) {
        return getConsultant(position);
    }

    public ConsultantAdapter(Context context, List<Consultant> consultants) {
        this.context = context;
        this.consultants = consultants;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Consultant getConsultant(int position) {
        return consultants.get(position);
    }

    @Override
    public int getCount() {
        return consultants.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Consultant consultant = consultants.get(position);

        // A recycled view is reused as is, and every property is set again below, so a row that
        // was highlighted for one consultant does not keep that background for another.
        if (convertView == null) {
            convertView = new TextView(context);
        }

        final TextView view = (TextView) convertView;
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        final int margin = context.getResources().getDimensionPixelSize(R.dimen.activity_margin);
        view.setPadding(margin, margin, margin, margin);
        view.setText(consultant.getName());
        view.setTypeface(TypefaceCache.loadTypeface(FontAsset.ROBOTO_LIGHT));
        // Selected consultants get the blue_top_bar colour and all others white, so flipping
        // getIsSelected and redrawing the list moves the highlight.
        view.setBackgroundColor(context.getResources().getColor(
                consultant.getIsSelected() ? R.color.blue_top_bar : R.color.white));

        return convertView;
    }
}
