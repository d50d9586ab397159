/*
 * Gson model of a body part as received from the server, with its nested colour entries. The
 * numeric getters return ints through BaseModel's getInt. getColorList gives an empty list in
 * place of a missing one, so callers can loop over the colours without a null check.
 */
package com.belvevia.triage.model;

import com.belvevia.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A body part of the CHECK symptom checker, as sent by GET /mobile/check/body-part/ and kept in
 * the body part table (columns id, name, parentId, rgb); its colours go to their own table.
 */
public class BodyPartList extends BaseModel {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("parentId")
    private Integer parentId;

    @Expose
    @SerializedName("rgb")
    private String rgb;

    @Expose
    @SerializedName("colorList")
    private List<BodyPartColorList> colorList;

    public int getId() {
        return getInt(id);
    }

    public String getName() {
        return name;
    }

    /**
     * The enclosing body part's id, or 0 for a top-level part.
     */
    public int getparentId() {
        return getInt(parentId);
    }

    public void setRgb(String rgb) {
        this.rgb = rgb;
    }

    /**
     * Never null: a part sent without colours has an empty list.
     */
    public List<BodyPartColorList> getColorList() {
        // The new list is kept in the field, so later calls and any additions work on the same
        // list.
        if (colorList == null) {
            colorList = new ArrayList<>();
        }
        return colorList;
    }
}
