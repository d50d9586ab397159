/*
 * Shows subscription cancellation reasons in a RecyclerView, each row with reason text and a
 * checkbox. One shared click listener finds the tapped row from the position stored in the
 * checkbox tag, toggles that reason's checked flag on the model, rebinds every row and notifies
 * the ReasonSelectListener. The checked state lives in the SubscriptionCancelReason objects, so
 * the caller reads the selection from the same array it passed in.
 */
package com.belvevia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvevia.model.payments.SubscriptionCancelReason;

import rw.babyl.R;

public class SubscriptionReasonAdapter extends RecyclerView.Adapter {

    private ReasonSelectListener listener;
    private SubscriptionCancelReason[] reasons;
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the row position written during the latest bind of this checkbox.
            int position = (int)v.getTag();
            SubscriptionCancelReason current = reasons[position];

            // Finds the first reason with the tapped reason's id and sets it to the opposite of
            // the tapped reason's state; with unique ids that is the tapped reason itself.
            for (SubscriptionCancelReason reason: reasons) {
                if (current.getId() == reason.getId()) {
                    reason.setChecked(!current.isChecked());
                    break;
                }
            }

            // Rebinding all rows makes each checkbox show the model's state rather than the click.
            notifyDataSetChanged();

            // Called after the model is updated, so the listener sees the new selection.
            listener.onSelectionChanged();
        }
    };

    public SubscriptionReasonAdapter(ReasonSelectListener listener, SubscriptionCancelReason[] reasons) {
        this.reasons = reasons;
        this.listener = listener;
    }

    public SubscriptionReasonAdapter.ReasonViewHolder createReasonViewHolder(ViewGroup parent, int viewType) {
        return new ReasonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cancel_reasons, parent, false));
    }

    public void bindReasonViewHolder(ReasonViewHolder holder, int position) {

        // Only the last row has its bottom divider margins cleared.
        if ((reasons.length - 1) == position) {
            holder.clearDividerMargin();
        }

        SubscriptionCancelReason reason = reasons[position];
        holder.checkBox.setOnClickListener(this.clickListener);
        // The position tag is rewritten on every bind so a recycled checkbox points at the row it
        // now shows.
        holder.checkBox.setTag(position);
        holder.reasonView.setText(reason.getReasons());
        holder.checkBox.setChecked(reason.isChecked());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindReasonViewHolder((ReasonViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReasonViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return reasons.length;
    }

    public interface ReasonSelectListener {
        void onSelectionChanged();
    }

    public static class ReasonViewHolder extends RecyclerView.ViewHolder {

        public TextView reasonView;
        public CheckBox checkBox;
        private LinearLayout dividerLayout;

        public ReasonViewHolder(final View v) {
            super(v);

            this.reasonView = (TextView) v.findViewById(R.id.reason_view);
            this.checkBox = (CheckBox) v.findViewById(R.id.reason_checked);
            this.dividerLayout = (LinearLayout)v.findViewById(R.id.bottom_divider);
        }

        public void clearDividerMargin() {
            // Changes the existing layout params in place; the cast requires the divider's parent
            // to be a RelativeLayout.
            RelativeLayout.LayoutParams parameters = (RelativeLayout.LayoutParams) this.dividerLayout.getLayoutParams();
            parameters.setMargins(0, 0, 0, 0);
        }
    }

}
