/*
 * Carries one food from the food endpoints to the screens and then into a Food entry. Gson fills
 * the fields from JSON, and setters let a screen build or adjust one. setFoodFromNutrient hands
 * the values on to a Food before it is logged.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A food as the food search, the barcode lookup and the food post answer it: name, kilocalories
 * per portion, portion details and a count. Passed between screens as a Serializable extra.
 */
public class Nutrient implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("kilocalories")
    private Integer kilocalories;

    @Expose
    @SerializedName("count")
    private Integer count;

    @Expose
    @SerializedName("portion_details")
    private String portionDetails;

    @Expose
    @SerializedName("portion_weight")
    private String portionWeight;

    @Expose
    @SerializedName("add_portion_weight")
    private String addPortionWeight;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getKilocalories() {
        return kilocalories;
    }

    public void setKilocalories(Integer kilocalories) {
        this.kilocalories = kilocalories;
    }

    public Integer getCount() {
        return count;
    }

    /**
     * The three portion texts have only setters; their values are read back only through
     * setFoodFromNutrient.
     */
    public void setPortionDetails(String portionDetails) {
        this.portionDetails = portionDetails;
    }

    public void setPortionWeight(String portionWeight) {
        this.portionWeight = portionWeight;
    }

    public void setAddPortionWeight(String addPortionWeight) {
        this.addPortionWeight = addPortionWeight;
    }

    /**
     * Copies this food's name, kilocalories, count and portion details into a new logged food.
     * The id is not copied: the logged food is a new entry, which gets its own id.
     */
    public void setFoodFromNutrient(Food food) {
        // The name becomes the Food title and the kilocalories its calories; the three portion
        // texts are copied as they are, null included.
        food.setTitle(name);
        food.setCalories(kilocalories);
        // A missing count leaves whatever count the Food already has instead of passing null on.
        if (count != null) {
            food.setCount(count);
        }
        food.setPortionDetails(portionDetails);
        food.setPortionWeight(portionWeight);
        food.setAddPortionWeight(addPortionWeight);
    }
}
