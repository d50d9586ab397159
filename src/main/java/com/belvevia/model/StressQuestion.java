/*
 * Holds one stress quiz question with the patient's tick, read from JSON and kept in a local
 * table. The question and its id come from the server. The tick lives only on the device as text,
 * and getIsChecked turns it into a boolean.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A question of the stress quiz and whether the patient ticked it. Stored in the stress quiz
 * table (each field is the column of the same name, in column order); isChecked is kept as the
 * text "true" or "false".
 */
public class StressQuestion extends BaseModel {

    @SkipFieldInContentValues
    private static final long serialVersionUID = 1L;

    /**
     * The local row id.
     */
    private Integer _id;

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("question")
    private String question;

    private String isChecked;

    /**
     * 0 when the question has no id.
     */
    public Integer getId() {
        return getInt(id);
    }

    public String getQuestion() {
        return question;
    }

    /**
     * False unless the stored text is "true" (in any case).
     */
    public boolean getIsChecked() {
        return getBoolean(isChecked);
    }

    /**
     * Takes the text "true" or "false".
     */
    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }
}
