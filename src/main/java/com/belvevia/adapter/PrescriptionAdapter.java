/*
 * Shows a prescription as one row per drug followed by a single delivery row. getItemViewType
 * marks the position just after the last drug as the delivery type, and
 * createPrescriptionViewHolder inflates the matching layout. The holder then decides which views
 * to look up from the root view's id, not from the view type. bindPrescriptionViewHolder fills
 * either the drug name, quantity and optional course and notes, or the delivery method and four
 * address lines.
 */
package com.belvevia.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvevia.model.Drugs;
import com.belvevia.model.kit.Address;
import com.belvevia.view.TypefaceTextView;

import java.util.ArrayList;

import rw.babyl.R;

public class PrescriptionAdapter extends RecyclerView.Adapter {

    /**
     * Plain instance fields used as view type constants: 0 for drug rows, 1 for the delivery row.
     */
    private int               rowViewType      = 0;
    private int               deliveryViewType = 1;

    private ArrayList<Drugs>  drugs;
    private Address           address;
    private String            deliveryMethod;
    private String            deliveryMethodSubtext;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPrescriptionViewHolder((PrescriptionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPrescriptionViewHolder(parent, viewType);
    }

    public PrescriptionAdapter(ArrayList<Drugs> drugs, Address address,
            String deliveryMethod, String deliveryMethodSubtext) {
        this.drugs = drugs;
        this.address = address;
        this.deliveryMethod = deliveryMethod;
        this.deliveryMethodSubtext = deliveryMethodSubtext;
    }

    public void bindPrescriptionViewHolder(PrescriptionViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        // For drug rows the position indexes drugs directly, because the delivery row comes after
        // all of them.
        if (viewType == rowViewType) {
            Drugs drug = drugs.get(position);
            holder.medicineView.setText(drug.getName());
            holder.quantityView.setText(drug.getQuantity());
            // Course and notes sections are hidden when null or empty and shown otherwise, so a
            // recycled holder never keeps a section that belonged to another drug.
            if (!TextUtils.isEmpty(drug.getCourse())) {
                holder.courseLayout.setVisibility(View.VISIBLE);
                holder.courseView.setText(drug.getCourse());
            } else {
                holder.courseLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(drug.getNotes())) {
                holder.notesLayout.setVisibility(View.VISIBLE);
                holder.notesView.setText(drug.getNotes());
            } else {
                holder.notesLayout.setVisibility(View.GONE);
            }
        } else {
            // Every field of address is read here, so the constructor's address must be non-null.
            holder.deliveryMethodView.setText(deliveryMethod);
            holder.deliveryMethodSubtextView.setText(deliveryMethodSubtext);

            holder.addressLine1View.setText(address.getFirstLine());
            holder.townView.setText(address.getSecondLine());
            holder.countyView.setText(address.getThirdLine());
            holder.postcodeView.setText(address.getPostCode());
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the delivery row; an empty drug list still gives a count of 1, showing
        // only the delivery row.
        return drugs.size() + 1;
    }

    // The last row shows the delivery details
    @Override
    public int getItemViewType(int position) {
        // Example: three drugs make positions 0 to 2 drug rows and position 3 the delivery row.
        return position == drugs.size() ? deliveryViewType : rowViewType;
    }

    public PrescriptionViewHolder createPrescriptionViewHolder(ViewGroup parent, int viewType) {
        final int rowLayout = viewType == deliveryViewType ? R.layout.row_prescription_deliveryto
                : R.layout.row_prescription;

        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(rowLayout, parent, false);

        return new PrescriptionViewHolder(view);
    }


    class PrescriptionViewHolder extends RecyclerView.ViewHolder {

        public TypefaceTextView medicineView;
        public TypefaceTextView quantityView;
        public TypefaceTextView courseView;
        public TypefaceTextView notesView;

        public LinearLayout     courseLayout;
        public LinearLayout     notesLayout;

        public TypefaceTextView addressLine1View;
        public TypefaceTextView townView;
        public TypefaceTextView countyView;
        public TypefaceTextView postcodeView;
        public TypefaceTextView deliveryMethodView;
        public TypefaceTextView deliveryMethodSubtextView;

        public PrescriptionViewHolder(View view) {
            super(view);

            // The root id of the drug row layout must be row_prescription; any other root is
            // treated as the delivery layout, and the other group of fields stays null.
            if (view.getId() == R.id.row_prescription) {
                medicineView = (TypefaceTextView) view.findViewById(R.id.medicine);
                quantityView = (TypefaceTextView) view.findViewById(R.id.quantity);
                courseView = (TypefaceTextView) view.findViewById(R.id.course);
                notesView = (TypefaceTextView) view.findViewById(R.id.notes);
                courseLayout = (LinearLayout) view.findViewById(R.id.llyCourse);
                notesLayout = (LinearLayout) view.findViewById(R.id.llyNotes);
            } else {
                addressLine1View = (TypefaceTextView) view.findViewById(R.id.tvAddress1);
                townView = (TypefaceTextView) view.findViewById(R.id.tvTown);
                countyView = (TypefaceTextView) view.findViewById(R.id.tvCounty);
                postcodeView = (TypefaceTextView) view.findViewById(R.id.tvPostcode);
                deliveryMethodView = (TypefaceTextView) view.findViewById(R.id.delivery_method);
                deliveryMethodSubtextView = (TypefaceTextView) view
                        .findViewById(R.id.delivery_method_subtext);
            }
        }
    }
}
