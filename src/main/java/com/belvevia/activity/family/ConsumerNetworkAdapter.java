/*
 * Binds each ConsumerNetwork to a recycled row view and caches the row's two child views in a
 * holder kept in the view's tag, so scrolling avoids repeated lookups. The tick depends only on
 * the id fixed at construction.
 */
package com.belvevia.activity.family;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.model.ConsumerNetwork;

import java.util.List;

import rw.babyl.R;

/**
 * One consumer network (membership type) per row: its name, with a tick on the network whose id
 * is the patient's preferred one.
 */
public class ConsumerNetworkAdapter extends ArrayAdapter<ConsumerNetwork> {

    private final int preferredNetworkId;

    public ConsumerNetworkAdapter(Context context, List<ConsumerNetwork> networks, int preferredNetworkId) {
        // Resource 0 is never inflated because getView builds its own rows.
        super(context, 0, networks);
        this.preferredNetworkId = preferredNetworkId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // A new row is made only when the list has none to recycle.
            convertView = View.inflate(getContext(), R.layout.list_item_consumer_network, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.consumer_network_name_text_view);
            holder.selectedView = (ImageView) convertView.findViewById(R.id.consumer_network_selected_image_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ConsumerNetwork network = getItem(position);
        holder.nameView.setText(network.getName());
        // INVISIBLE rather than GONE keeps the tick's space so names line up. Recycled rows always
        // reset the tick, and an id that matches no network ticks no row.
        holder.selectedView.setVisibility(network.getId() == preferredNetworkId ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        TextView nameView;
        ImageView selectedView;
    }
}
