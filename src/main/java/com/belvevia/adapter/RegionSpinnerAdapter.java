/*
 * Adapts an array of regions for a spinner, giving each dropdown entry a custom layout that shows
 * the region name. Dropdown rows keep their text view in a view holder stored as the tag; the
 * closed spinner view uses the layout passed to the constructor.
 */
package com.belvevia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvevia.model.Region;

import rw.babyl.R;

public class RegionSpinnerAdapter extends ArrayAdapter<Region> {
    public RegionSpinnerAdapter(Context context, int itemResourceId, Region[] regions) {
        super(context, itemResourceId, regions);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        RegionViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.spinner_dropdown_item_region, null);

            holder = new RegionViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name_text_view);

            // Later on, reuse holder
            convertView.setTag(holder);
        } else {
            holder = (RegionViewHolder) convertView.getTag();
        }

        String name = getItem(position).getName();
        // An empty or null name leaves the text view unchanged, so a recycled row keeps the name
        // it showed before.
        if (!TextUtils.isEmpty(name)) {
            holder.nameView.setText(name);
        }

        return convertView;
    }

    private static class RegionViewHolder {
        TextView nameView;
    }
}
