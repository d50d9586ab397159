/*
 * Shows `Region` items in a spinner. The closed spinner and its drop-down list each use their own
 * row layout, and both go through `createItemView`, which reuses a recycled row when one is given
 * and writes the region name into its content text view.
 */
package com.belvevia.v2.onboarding.view.regionpickerwidget;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvevia.model.Region;

import java.util.List;

import rw.babyl.R;

public class RegionSpinnerAdapter extends ArrayAdapter<Region> {

    public RegionSpinnerAdapter(Context context,
                                List<Region> regions) {
        // The resource id passed up is 0 because `createItemView` inflates the rows itself rather
        // than leaving that to `ArrayAdapter`.
        super(context, 0, regions);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(R.layout.v2_spinner_dropdown_item, position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(R.layout.v2_regions_spinner_item, position, convertView, parent);
    }

    @NonNull
    private View createItemView(@LayoutRes int resource,
                                int position,
                                View convertView,
                                ViewGroup parent) {
        final Region item = getItem(position);

        // Reuses a recycled row when Android passes one. Otherwise a new row is inflated with
        // `parent` supplying its layout params but is not attached, since the spinner adds it.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(resource, parent, false);
        }
        // Every row layout used here must contain a `TextView` with id `content`.
        final TextView contentTextView = (TextView) convertView.findViewById(R.id.content);
        contentTextView.setText(item.getName());
        return convertView;
    }
}
