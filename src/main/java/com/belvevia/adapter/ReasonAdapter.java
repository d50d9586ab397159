/*
 * Shows appointment-cancellation reasons as toggleable buttons in a RecyclerView. A single shared
 * click listener reads the row position stored in the button's tag, flips that reason's checked
 * flag, rebinds every row and then calls the SelectionListener. The checked state lives in the
 * reason objects themselves, so the caller's list reflects the selection.
 */
package com.belvevia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belvevia.model.appointment.AppointmentCancellationReason;

import java.util.List;

import rw.babyl.R;

public class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.ReasonViewHolder> {

    private List<AppointmentCancellationReason> reasons;
    private SelectionListener listener;

    public interface SelectionListener {
        void onSelectionChanged();
    }

    private final View.OnClickListener checkListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the position written in onBindViewHolder. It stays valid because every
            // toggle rebinds all rows.
            final int position = (int) view.getTag();
            final AppointmentCancellationReason selectedReason = reasons.get(position);
            // The loop flips the first reason whose id matches the tapped one. For a tapped reason
            // that is unchecked, the match becomes checked.
            for (AppointmentCancellationReason reason : reasons) {
                if (selectedReason.getId() == reason.getId()) {
                    reason.setChecked(!selectedReason.isChecked());
                    break;
                }
            }
            // A full rebind refreshes every button's selected state and position tag.
            ReasonAdapter.this.notifyDataSetChanged();
            // The listener is called after each toggle, so a null listener passed to the
            // constructor fails on the first tap.
            listener.onSelectionChanged();
        }
    };

    public ReasonAdapter(SelectionListener listener,
                         List<AppointmentCancellationReason> reasons) {
        this.reasons = reasons;
        this.listener = listener;
    }

    @Override
    public ReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_cancel_appointment_reasons, parent, false);
        return new ReasonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReasonViewHolder holder, int i) {
        final AppointmentCancellationReason reason = reasons.get(i);
        holder.reasonView.setText(reason.getReason());
        // The position is stored as the tag so the shared listener can find the reason without a
        // per-row listener.
        holder.reasonView.setTag(i);
        // Selected state mirrors the checked flag, which the row layout can use to show a chosen
        // look.
        holder.reasonView.setSelected(reason.isChecked());
        holder.reasonView.setOnClickListener(checkListener);
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    public static class ReasonViewHolder extends RecyclerView.ViewHolder {

        public TextView reasonView;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            // The view is cast to Button but kept as a TextView, which is all the binding needs.
            reasonView = (Button) itemView.findViewById(R.id.reason_view);
        }
    }

}
