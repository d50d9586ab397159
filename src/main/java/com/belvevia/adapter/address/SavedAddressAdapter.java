/*
 * Shows saved delivery addresses in the same row layout as AddressAdapter, borrowing its
 * ViewHolder and joinNonEmpty. Unlike that adapter, it joins the first two address lines on top
 * and uses the city rather than the third line below.
 */
package com.belvevia.adapter.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.belvevia.model.kit.Address;

import java.util.List;

import rw.babyl.R;

/**
 * Rows of the patient's saved delivery addresses: first and second line above the city and
 * postcode.
 */
public class SavedAddressAdapter extends ArrayAdapter<Address> {

    public SavedAddressAdapter(Context context, List<Address> addresses) {
        super(context, R.layout.list_item_address, addresses);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_address, parent, false);
            holder = new AddressAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The cast holds only because every row of this layout is tagged with an
            // AddressAdapter.ViewHolder at inflation.
            holder = (AddressAdapter.ViewHolder) convertView.getTag();
        }

        Address address = getItem(position);
        // Example: "Flat 2" and "10 Park Rd" give "Flat 2, 10 Park Rd", and a missing second line
        // leaves just "Flat 2".
        holder.firstLineView.setText(AddressAdapter.joinNonEmpty(address.getFirstLine(), address.getSecondLine()));
        holder.detailsView.setText(AddressAdapter.joinNonEmpty(address.getCity(), address.getPostCode()));
        return convertView;
    }
}
