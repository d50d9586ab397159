/*
 * Renders a list of order details, one row per item, showing the item's name and its price
 * formatted through CurrencyFormatter. Each row's text views are found once and kept in a view
 * holder stored as the view's tag, so recycled rows are only refilled.
 */
package com.belvevia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvevia.model.payments.OrderDetail;
import com.belvevia.utils.CurrencyFormatter;

import java.util.List;

import rw.babyl.R;

public class OrderDetailAdapter extends ArrayAdapter<OrderDetail> {

    public OrderDetailAdapter(Context context, List<OrderDetail> details) {
        super(context, R.layout.list_item_order_details, details);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderDetailViewHolder holder;

        if (convertView == null) {
            // The context is cast to Activity to reach its layout inflater, so this adapter must
            // be built with an Activity context; any other Context type throws ClassCastException
            // on the first inflate.
            convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.list_item_order_details, null);
            holder = new OrderDetailViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.order_details_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.order_details_price);
            convertView.setTag(holder);
        } else {
            holder = (OrderDetailViewHolder) convertView.getTag();
        }

        OrderDetail detail = getItem(position);
        holder.nameView.setText(detail.getName());

        String info = CurrencyFormatter.formatPrice(detail.getPrice());
        holder.priceView.setText(info);

        return convertView;
    }

    /**
     * Caches the two text views of one inflated row so that rebinding a recycled row skips the
     * findViewById lookups.
     */
    static class OrderDetailViewHolder {
        protected TextView nameView;
        protected TextView priceView;
    }
}
