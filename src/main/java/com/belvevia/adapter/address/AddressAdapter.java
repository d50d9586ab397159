/*
 * Binds the addresses from a postcode lookup into two-line rows, using a view holder so recycled
 * rows skip the findViewById lookups. The holder and joinNonEmpty are package-visible, so
 * SavedAddressAdapter reuses the same row layout and joining rule with different address fields.
 */
package com.belvevia.adapter.address;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvevia.model.kit.Address;

import java.util.ArrayList;
import java.util.List;

import rw.babyl.R;

/**
 * Rows of the addresses found for a postcode: the first line (premise and street) above the town,
 * county and postcode.
 */
public class AddressAdapter extends ArrayAdapter<Address> {

    public AddressAdapter(Context context, List<Address> addresses) {
        super(context, R.layout.list_item_address, addresses);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder is stored as the tag. A recycled row gives the
        // holder back from that tag, so every adapter using this layout must tag rows the same
        // way.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_address, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Address address = getItem(position);
        holder.firstLineView.setText(address.getFirstLine());
        // Example: second line "Kingston", third line empty and postcode "KT1 1AA" give "Kingston,
        // KT1 1AA".
        holder.detailsView.setText(joinNonEmpty(address.getSecondLine(), address.getThirdLine(),
                address.getPostCode()));
        return convertView;
    }

    /**
     * Joins the non-empty parts with ", ", so missing lines leave no stray commas.
     */
    static String joinNonEmpty(String... parts) {
        List<String> present = new ArrayList<>();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                // Null and "" parts are skipped, and kept parts are trimmed. For example, ("12
                // High St ", null, "SW1") gives "12 High St, SW1".
                present.add(part.trim());
            }
        }
        // If every part is empty the list is empty, and the result is "".
        return TextUtils.join(", ", present);
    }

    static class ViewHolder {
        final TextView firstLineView;
        final TextView detailsView;

        ViewHolder(View view) {
            firstLineView = (TextView) view.findViewById(R.id.address_first_line_text_view);
            detailsView = (TextView) view.findViewById(R.id.address_details_text_view);
        }
    }
}
