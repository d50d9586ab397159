/*
 * Enumerates meal categories, each with a fixed numeric value and a localized title looked up from
 * string resources on every getTitle call.
 */
package com.belvevia.model;

import com.belvevia.utils.resources.AppStrings;

import rw.babyl.R;

public enum NutrientCategory {

    /**
     * Values 1 to 4 come from the constructor, not from ordinal(), which would start at 0.
     */
    BREAKFAST(1),
    LUNCH(2),
    DINNER(3),
    SNACKS(4);

    private int value;

    private NutrientCategory(int value) {
        this.value = value;
    }

    public String getTitle() {
        // The empty string is only the starting value. Each constant has a case below, so a
        // resource string replaces it.
        String title = "";
        switch (this) {
            case BREAKFAST:
                title = AppStrings.getString3(R.string.mm_calories_consumed_breakfast);
                break;
            case LUNCH:
                title = AppStrings.getString3(R.string.mm_calories_consumed_lunch);
                break;
            case DINNER:
                title = AppStrings.getString3(R.string.mm_calories_consumed_dinner);
                break;
            case SNACKS:
                title = AppStrings.getString3(R.string.mm_calories_consumed_snacks);
                break;
        }
        return title;
    }

    public int getValue() {
        return value;
    }
}
