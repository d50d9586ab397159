/*
 * Backs a spinner of Insurance items. The closed spinner and the open dropdown use different row
 * layouts, and both write the insurance name into a view with the id name_text_view. Items come
 * straight from the list given to the constructor, and each item id is simply its position.
 */
package com.belvevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvevia.model.Insurance;

import java.util.ArrayList;

import rw.babyl.R;

public class InsuranceAdapter extends BaseAdapter {

    private Context               context;
    private ArrayList<Insurance>  insurances;
    /**
     * Shared by getView and getDropDownView and overwritten on every bind, so it only ever points
     * at the last row bound.
     */
    private TextView              nameView;

    public InsuranceAdapter(Context context, ArrayList<Insurance> insurances) {
        this.insurances = insurances;
        this.context = context;
    }

    @Override
    public int getCount() {
        return insurances.size();
    }

    @Override
    public Object getItem(int position) {
        return insurances.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is nothing to recycle; because no holder is stored, the name
        // view is looked up by id again on every bind.
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.spinner_dropdown_item_insurance, null);
        }
        nameView = (TextView) convertView.findViewById(R.id.name_text_view);
        nameView.setText(insurances.get(position).getName());

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dropdown reuses the region dropdown layout, which must also contain
            // name_text_view or the setText call below throws on a null view.
            convertView = inflater.inflate(R.layout.spinner_dropdown_item_region, null);
        }
        nameView = (TextView) convertView.findViewById(R.id.name_text_view);
        nameView.setText(insurances.get(position).getName());

        return convertView;
    }
}
