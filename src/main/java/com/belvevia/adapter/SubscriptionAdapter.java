/*
 * Presents plans to pick from, interleaving each plan row with a separator so the list holds twice
 * as many rows as plans. Even positions are plan rows and odd positions separators; getPlan maps a
 * row back to its plan. The shown price depends on whether the patient is a minor, falling back to
 * the GP appointment price when the chosen price is missing or zero.
 */
package com.belvevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvevia.model.Patient;
import com.belvevia.model.payments.Plan;
import com.belvevia.utils.CurrencyFormatter;

import rw.babyl.R;

public class SubscriptionAdapter extends ArrayAdapter<Plan> {

    private final Plan[] plans;
    private final Patient patient;
    private final Context context;

    public SubscriptionAdapter(Context context, Plan[] plans, Patient patient) {
        super(context, R.layout.list_item_subscription_select, plans);
        this.context = context;
        this.plans = plans;
        this.patient = patient;
    }

    @Override
    public int getCount() {
        // Three plans yield 6 rows: plan, separator, plan, separator, plan, separator.
        return 2*plans.length;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions give type 0 (plan) and odd positions type 1 (separator).
        return position % 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (getItemViewType(position) == 0) {
            // Halving the even position gives the plan index, so position 4 shows plans[2].
            int planPosition = position / 2;

            PlanViewHolder holder = new PlanViewHolder();

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_subscription_select, parent, false);

                holder.titleView = (TextView) convertView.findViewById(R.id.subscription_title_textview);
                holder.subtitleView = (TextView) convertView.findViewById(R.id.subscription_subtitle_textview);
                holder.priceView = (TextView) convertView.findViewById(R.id.subscription_price_textview);

                convertView.setTag(holder);
            } else {
                holder = (PlanViewHolder) convertView.getTag();
            }

            Plan plan = plans[planPosition];
            final Double price;

            if (patient.getIsMinor()) {
                price = plan.getMinorPrice();
            } else {
                price = plan.getPrice();
            }

            // A null or zero price falls back to the GP appointment price, so a minor whose minor
            // price is 0 sees the GP appointment price instead.
            final Double finalPrice = (price == null || price == 0) ? plan.getGpAppointmentPrice() : price;

            holder.titleView.setText(plan.getTitle());
            holder.subtitleView.setText(plan.getSubtitle());
            // When the fallback is also null the price text is not set, so the view keeps whatever
            // text it already had.
            if (finalPrice != null) {
                holder.priceView.setText(CurrencyFormatter.formatPrice(finalPrice));
            }

        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_subscription_seperator, parent, false);
            }

            View divider = convertView.findViewById(R.id.list_item_subscription_seperator_view);
            // The separator at position 1, just below the first plan, gets the highlight height;
            // every other separator uses the normal divider height. requestLayout below makes the
            // new height take effect.
            divider.getLayoutParams().height = context.getResources().getDimensionPixelSize(position == 1 ? R.dimen.divider_height_highlight : R.dimen.divider_height);

            divider.requestLayout();
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Separators are disabled so only plan rows can be clicked.
        return getItemViewType(position) == 0;
    }

    public Plan getPlan(int position) {
        if (getItemViewType(position) == 0) {
            int planPosition = position / 2;

            // Rows past the last plan return null instead of indexing out of bounds.
            return (planPosition < plans.length) ? plans[planPosition] : null;
        }

        return null;
    }

    private class PlanViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public TextView priceView;
    }
}
