/*
 * Gson model of an answer option. Every field except questionid comes from JSON; questionid is
 * filled by setQuestionId, so the stored answer row points at its question.
 */
package com.belvevia.triage.model;

import com.belvevia.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One answer option of a CHECK survey question, stored in the survey answer table; the field names
 * are its columns (id, title, state, score, surveys, questionid, sort). state is the server's row
 * action: 1 new, 2 changed, 3 deleted.
 */
public class CheckSurveyAnswers extends BaseModel {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("state")
    private Integer state;

    @Expose
    @SerializedName("score")
    private Integer score;

    @Expose
    @SerializedName("surveys")
    private String surveys;

    /**
     * Not in the JSON: set from the owning question before the row is written.
     */
    private Integer questionid;

    @Expose
    @SerializedName("sort")
    private Integer sort;

    public int getState() {
        // Returns an int, so callers compare it with the state codes directly.
        return getInt(state);
    }

    /**
     * The parameter is stored in the field questionid, whose lower-case spelling is also its
     * column name.
     */
    public void setQuestionId(int questionId) {
        this.questionid = questionId;
    }
}
