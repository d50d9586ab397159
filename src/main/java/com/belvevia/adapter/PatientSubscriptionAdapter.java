/*
 * Lays out patient subscriptions as a list mixing section headers and patient rows. Position 0 is
 * the main-account header, position 1 the selected patient, position 2 the additional-accounts
 * header, and positions 3 onward hold the patients list in order. getItemViewType separates
 * headers (0) from patient rows (1), getPatientAt maps a row position to its patient, and getView
 * fills each patient row from that patient's promotion or, failing that, its subscription. The
 * SubscriptionListener decides whether the cancel and arrow controls appear and receives cancel
 * taps. setSelectedPatient replaces the patient shown at position 1.
 */
package com.belvevia.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.model.Patient;
import com.belvevia.utils.CommonUtils;
import com.belvevia.utils.CurrencyFormatter;
import com.belvevia.utils.LocaleUtils;

import java.util.List;

import rw.babyl.R;

public class PatientSubscriptionAdapter extends ArrayAdapter<Patient> {

    private final Context context;
    private final List<Patient> patients;
    private SubscriptionListener listener;
    private Patient selectedPatient;

    public PatientSubscriptionAdapter(Context context, Patient selectedPatient, List<Patient> patients, SubscriptionListener listener) {
        super(context, R.layout.list_item_subscription_current, patients);
        this.context = context;
        this.selectedPatient = selectedPatient;
        this.patients = patients;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // With no other patients, only the main header and the selected patient appear, giving 2
        // rows; otherwise the two headers and the selected patient add 3 to the list size, so 4
        // patients give 7 rows.
        return patients.isEmpty() ? 2 : patients.size() + 3;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only positions 0 and 2 are headers; every other position, including 1 and all from 3 up,
        // is a patient row.
        return (position == 0 || position == 2) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        if (getItemViewType(position) == 1) {

            // When a recycled view is passed in, this fresh holder is replaced by the one stored
            // in that view's tag.
            SubscriptionViewHolder holder = new SubscriptionViewHolder();

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_subscription_current, parent, false);

                holder.nameView = (TextView) convertView.findViewById(R.id.subscription_name_textview);
                holder.costView = (TextView) convertView.findViewById(R.id.subscription_cost_textview);
                holder.expireView = (TextView) convertView.findViewById(R.id.subscription_expire_textview);
                holder.cancelButton = (ImageButton) convertView.findViewById(R.id.subscription_cancel_imagebutton);
                holder.arrowView = (ImageView) convertView.findViewById(R.id.subscription_current_selector_arrow_imageview);

                convertView.setTag(holder);
            } else {
                holder = (SubscriptionViewHolder) convertView.getTag();
            }

            // getPatientAt returns null for headers, and position 1 yields whatever
            // selectedPatient holds, so a null selected patient leaves the row unbound.
            final Patient patient = getPatientAt(position);
            if (patient != null) {
                // The click listener is set on every bind so a recycled row cancels the patient it
                // currently shows, not the one it was first built for.
                holder.cancelButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onCancel(patient);
                            }
                        }
                );

                // The cancel button shows only when the patient has a subscription whose plan is
                // the default plan and the listener allows cancelling.
                if (patient.getSubscription() != null && patient.getSubscription().getPlan().getIsDefault() && listener.canCancel()) {
                    holder.cancelButton.setVisibility(View.VISIBLE);
                } else {
                    holder.cancelButton.setVisibility(View.GONE);
                }

                holder.arrowView.setVisibility(listener.canCancel() ? View.VISIBLE : View.GONE);

                // A promotion takes precedence: its name replaces the cost, its expiry (or the N/A
                // text when it has no expiry) is shown in italics, and the arrow is hidden. The
                // cancel button keeps the visibility chosen above.
                if (patient.getPromotion() != null) {

                    String text = context.getString(R.string.settings_NA);

                    if (patient.getPromotion().getExpiresOn() != null) {
                        String prefix = context.getString(R.string.settings_subscription_expiry_prefix);
                        String date = CommonUtils.formatDate(patient.getPromotion().getExpiresOn());
                        // The expiry text is the prefix string directly followed by the formatted
                        // date, with no separator added here.
                        text = String.format(LocaleUtils.getAppLocale(), "%s%s", prefix, date);
                    }

                    holder.expireView.setVisibility(View.VISIBLE);
                    holder.expireView.setText(text);
                    holder.expireView.setTypeface(null, Typeface.ITALIC);

                    holder.costView.setText(patient.getPromotion().getName());

                    holder.arrowView.setVisibility(View.GONE);

                } else {
                    // Without a promotion the expiry line and cancel button are always hidden,
                    // overriding the cancel visibility chosen above.
                    holder.expireView.setVisibility(View.GONE);
                    holder.cancelButton.setVisibility(View.GONE);

                    // A missing subscription shows the N/A text and a free one shows its plan
                    // title; in both cases the arrow keeps the visibility set from canCancel.
                    if (patient.getSubscription() == null || patient.getSubscription().isFree()) {
                        holder.costView.setText(patient.getSubscription() == null
                                ? context.getString(R.string.settings_NA)
                                : patient.getSubscription().getPlan().getTitle());
                    } else {
                        // Paid subscriptions show the formatted price followed by the per-month
                        // suffix and hide the arrow.
                        String cost = CurrencyFormatter.formatPrice(patient.getSubscription().getPrice());
                        cost = String.format(
                                LocaleUtils.getAppLocale(),
                                "%s%s",
                                cost,
                                context.getString(R.string.settings_subscription_per_month_suffix));

                        holder.costView.setText(cost);

                        holder.arrowView.setVisibility(View.GONE);
                    }
                }

                holder.nameView.setText(patient.getFirstName());
            }

        } else {

            SubscriptionHeaderViewHolder holder = new SubscriptionHeaderViewHolder();

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_subscription_subheader, parent, false);

                holder.headerView = (TextView) convertView.findViewById(R.id.textview_subscription_subheader);

                convertView.setTag(holder);
            } else {
                holder = (SubscriptionHeaderViewHolder) convertView.getTag();
            }

            // Only positions 0 and 2 reach this branch, so anything other than 0 is the
            // additional-accounts header.
            if (position == 0) {
                holder.headerView.setText(R.string.settings_subscription_mainaccount);
            } else {
                holder.headerView.setText(R.string.settings_subscription_additional_accounts);
            }
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are disabled so only patient rows respond to clicks.
        return getItemViewType(position) == 1;
    }

    public Patient getPatientAt(int position) {
        // Position 1 maps to selectedPatient and positions 3 and up map to patients at index
        // position minus 3, so position 5 returns patients.get(2); header positions return null.
        return getItemViewType(position) == 1 ? (position == 1 ? selectedPatient : patients.get(position - 3)) : null;
    }

    public void setSelectedPatient(Patient selectedPatient) {
        this.selectedPatient = selectedPatient;
    }

    /**
     * canCancel gates both the cancel button and the arrow on each bind, and onCancel receives the
     * patient of the tapped row.
     */
    public static interface SubscriptionListener {
        public void onCancel(Patient patient);
        public boolean canCancel();
    }

    private static class SubscriptionHeaderViewHolder {
        public TextView headerView;
    }

    private static class SubscriptionViewHolder {
        public TextView nameView;
        public TextView costView;
        public TextView expireView;
        public ImageButton cancelButton;
        public ImageView arrowView;
    }
}
