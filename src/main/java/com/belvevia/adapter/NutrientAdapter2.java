/*
 * Lists nutrient categories with their calorie totals, plus an add button per row that passes that
 * row's NutrientCategory to a NutrientAddListener. The adapter binds from its own nutrients field,
 * while ArrayAdapter counts from the list it stores, and setNutrients refills both. getView caches
 * the title and calorie views in a holder, but looks up the add button and gives it a new listener
 * on every bind.
 */
package com.belvevia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belvevia.model.NutrientByCategory;
import com.belvevia.model.NutrientCategory;
import com.belvevia.utils.ResourceHelper;

import java.util.List;

import rw.babyl.R;

public class NutrientAdapter2 extends ArrayAdapter {

    /**
     * Binding reads this field, while getCount comes from ArrayAdapter's storage; the constructor
     * hands the same list to both.
     */
    private List<NutrientByCategory> nutrients;
    private NutrientAddListener      listener;

    public NutrientAdapter2(Context context, List<NutrientByCategory> nutrients,
            NutrientAddListener listener) {
        super(context, R.layout.list_item_nutrient_category, nutrients);
        this.nutrients = nutrients;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NutrientViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.list_item_nutrient_category, null);
            holder = new NutrientViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.text_view_category);
            holder.caloriesView = (TextView) convertView.findViewById(R.id.text_view_kcal);
            convertView.setTag(holder);
        } else {
            holder = (NutrientViewHolder) convertView.getTag();
        }

        holder.titleView.setText(nutrients.get(position).getCategory().getTitle());

        // Bind calories text
        bindCalories(position, holder);

        // Bound on every call because the listener captures the position, so a recycled row
        // reports the category now at its position.
        bindAddButton(position, convertView);

        return convertView;
    }

    private void bindAddButton(final int position, View convertView) {
        final ImageButton addButton = (ImageButton) convertView.findViewById(R.id.btn_add_food);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The category is read when the button is tapped, not when the row is bound, so
                // after setNutrients the tap follows the new list at that position.
                final NutrientCategory category = nutrients.get(position).getCategory();
                // The listener must be non-null, or every tap on the add button throws.
                listener.onAddNutrient(category);
            }
        });

    }

    /**
     * bind view for calories
     */
    private void bindCalories(int position, NutrientViewHolder holder) {
        // Example: 250 calories gives "250" followed by a space and the mm_general_kcal string.
        final String label = String.valueOf(nutrients.get(position).getCalories()) + " "
                + ResourceHelper.AppStrings.getString3(R.string.mm_general_kcal);
        holder.caloriesView.setText(label);
    }

    /**
     * set nutrients
     */
    public void setNutrients(List<NutrientByCategory> nutrients) {
        // The list held by ArrayAdapter for getCount takes the same rows as the one used for
        // binding, so the two counts stay in step.
        this.nutrients = nutrients;
        // ArrayAdapter stores the list it was constructed with, so on the first call clear()
        // empties the caller's original list; passing that same list back here would leave the
        // adapter with nothing to add.
        clear();
        addAll(nutrients);
    }

    private static class NutrientViewHolder {

        TextView titleView;
        TextView caloriesView;
    }

    public interface NutrientAddListener {
        /**
         * notify listener about adding new food for passed category.
         */
        void onAddNutrient(NutrientCategory category);
    }

}
