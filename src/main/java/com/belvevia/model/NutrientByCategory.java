/*
 * Pairs a meal category with the calories eaten in it as a fixed value: both fields are final and
 * set only in the constructor, so a changed total needs a new object.
 */
package com.belvevia.model;

/**
 * The calories eaten in one meal (breakfast, lunch, dinner or snacks) of a day.
 */
public class NutrientByCategory {

    private final NutrientCategory category;
    private final int calories;

    public NutrientByCategory(NutrientCategory category, int calories) {
        this.category = category;
        this.calories = calories;
    }

    public NutrientCategory getCategory() {
        return category;
    }

    public int getCalories() {
        return calories;
    }
}
