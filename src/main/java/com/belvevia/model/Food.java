/*
 * Holds one logged food both as a local table row and as the JSON the nutrients endpoint takes.
 * Fields without @Expose, the row id and the sync state, stay local. getServerModel builds the
 * trimmed copy for posting, and FoodList wraps a list of foods under the "nutrients" key. The
 * getters for calories, count and sync state fill in defaults, so callers need not check for null.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * A food the patient logged for a meal of a day: its calories per portion, the number of portions
 * and the portion details. Stored in the food table (each field is the column of the same name,
 * in column order) and exchanged with /mobile/patient/nutrients/.
 * <p>
 * Sync states: 0 in step with the server, 1 new, 2 deleted, 3 changed.
 */
public class Food extends BaseModel {

    @SkipFieldInContentValues
    private static final long serialVersionUID = 1L;

    /**
     * The local row id; never sent.
     */
    private Integer _id;

    /**
     * The server's id, or a negative local id until the food is posted.
     */
    @Expose
    @SerializedName("id")
    private Integer id;

    /**
     * The sync state; never sent.
     */
    private Integer syncWithServer;

    @Expose
    @SerializedName("date")
    private Date date;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("calories")
    private Integer calories;

    /**
     * The meal, {@link NutrientCategory#getValue()}.
     */
    @Expose
    @SerializedName("category")
    private Integer category;

    @Expose
    @SerializedName("portion_details")
    private String portionDetails;

    @Expose
    @SerializedName("portion_weight")
    private String portionWeight;

    @Expose
    @SerializedName("count")
    private Integer count;

    @Expose
    @SerializedName("add_portion_weight")
    private String addPortionWeight;

    /**
     * A copy holding only what the server takes for a new food: no row id, no sync state and no
     * (local) id.
     */
    public Food getServerModel() {
        // The fields not copied stay null. Gson writes no null fields by default, so the posted
        // JSON has no "id" key at all.
        Food model = new Food();
        model.date = date;
        model.title = title;
        model.calories = calories;
        model.category = category;
        model.portionDetails = portionDetails;
        model.portionWeight = portionWeight;
        model.count = count;
        model.addPortionWeight = addPortionWeight;
        return model;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * 0 when no state is stored.
     */
    public Integer getSyncWithServer() {
        return getInt(syncWithServer);
    }

    /**
     * Takes the states listed on the class, 0 to 3. Nothing here checks the range.
     */
    public void setSyncWithServer(Integer syncWithServer) {
        this.syncWithServer = syncWithServer;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The calories of one portion, 0 when unknown.
     */
    public Integer getCalories() {
        return getInt(calories);
    }

    public void setCalories(Integer calories) {
        this.calories = calories;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public String getPortionDetails() {
        return portionDetails;
    }

    public void setPortionDetails(String portionDetails) {
        this.portionDetails = portionDetails;
    }

    public String getPortionWeight() {
        return portionWeight;
    }

    public void setPortionWeight(String portionWeight) {
        this.portionWeight = portionWeight;
    }

    /**
     * The number of portions, 1 when unknown.
     */
    public Integer getCount() {
        // For example, a stored food with 120 calories and no count reads as 120 calories and 1
        // portion.
        return count != null ? count : 1;
    }

    /**
     * Null stays null. Only the getter fills in 1, so both the stored row and the JSON still have
     * no count.
     */
    public void setCount(Integer count) {
        this.count = count;
    }

    public String getAddPortionWeight() {
        return addPortionWeight;
    }

    public void setAddPortionWeight(String addPortionWeight) {
        this.addPortionWeight = addPortionWeight;
    }

    /**
     * The body of the food post: {"nutrients": [...]}.
     */
    public static class FoodList {

        /**
         * Gson writes the list under "nutrients" and leaves a null list out of the body.
         */
        @Expose
        @SerializedName("nutrients")
        private List<Food> nutrients;

        public List<Food> getNutrients() {
            return nutrients;
        }

        public void setNutrients(List<Food> nutrients) {
            this.nutrients = nutrients;
        }
    }
}
