/*
 * Backs a list of nutrients, showing each one's name and kilocalories in a meal-choice row.
 * getView reuses recycled rows through a holder kept in the view tag and inflates a new row only
 * when none is passed in. bindNutrient fills the holder and clears any field whose value is null.
 */
package com.belvevia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvevia.model.Nutrient;
import com.belvevia.utils.resources.AppStrings;

import java.util.List;

import rw.babyl.R;

public class NutrientAdapter extends BaseAdapter {

    private final Context context;
    private final List<Nutrient> nutrients;

    public NutrientAdapter(Context context, List<Nutrient> nutrients) {
        this.context = context;
        this.nutrients = nutrients;
    }

    @Override
    public int getCount() {
        // The list is read directly, so changes to the caller's list show up after the adapter is
        // notified.
        return nutrients.size();
    }

    public Nutrient getNutrient(int position) {
        return nutrients.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getNutrient(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        NutrientViewHolder holder;
        if (view == null) {
            holder = new NutrientViewHolder();
            // A new row is inflated only when no recycled view is given, and its child lookups are
            // stored once in the holder.
            view = View.inflate(context, R.layout.list_item_choose_meal, null);

            holder.nameView = (TextView) view.findViewById(R.id.list_item_meal_title_text_view);
            holder.caloriesView = (TextView) view.findViewById(R.id.list_item_meal_calories_text_view);

            view.setTag(holder);
        } else {
            holder = (NutrientViewHolder) view.getTag();
        }
        bindNutrient(holder, getNutrient(position));
        return view;
    }

    private void bindNutrient(NutrientViewHolder holder, Nutrient nutrient) {
        // A null name or null calorie value clears that field, so a recycled row does not
        // show the previous nutrient's text.
        if (nutrient.getName() != null) {
            holder.nameView.setText(nutrient.getName());
        } else {
            holder.nameView.setText("");
        }
        if (nutrient.getKilocalories() != null) {
            // The kilocalorie value is followed by a space and the localized kcal label.
            String calories = nutrient.getKilocalories() + " " + AppStrings.getString3(R.string.mm_general_kcal);
            holder.caloriesView.setText(calories);
        } else {
            holder.caloriesView.setText("");
        }
    }

    private static class NutrientViewHolder {
        TextView nameView;
        TextView caloriesView;
    }
}
