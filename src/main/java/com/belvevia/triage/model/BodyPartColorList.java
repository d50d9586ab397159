/*
 * Gson model of one colour entry inside a body part. Only id and rgb are read from JSON;
 * bodyPartId is filled by setBodyPartId, so the stored row links back to its part.
 */
package com.belvevia.triage.model;

import com.belvevia.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One colour of a body part on the CHECK body images: a tap on the image is matched to a body part
 * by the pixel's rgb hex (e.g. "12ab34"). Stored in the body part colour table, one column per
 * field (id, rgb, bodyPartId).
 */
public class BodyPartColorList extends BaseModel {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("rgb")
    private String rgb;

    /**
     * Not in the JSON: set from the owning body part before the row is written.
     */
    private Integer bodyPartId;

    public String getrgb() {
        return rgb;
    }

    /**
     * Takes an int, so the part id is never null after this call.
     */
    public void setBodyPartId(int bodyPartId) {
        this.bodyPartId = bodyPartId;
    }
}
