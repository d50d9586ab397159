/*
 * Gson model of a survey question and its nested answers. The gender and body part setters let a
 * caller fill those columns before the row is written. getAnswerList never returns null, so
 * answers can be looped over and written without a check.
 */
package com.belvevia.triage.model;

import com.belvevia.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A CHECK survey question (symptom) with its answer options, as sent by GET /mobile/check/survey/
 * and kept in the symptom table (columns id, title, state, gender, bodyPartId, parentAnswerId,
 * sort). A question is asked for a gender and body part, after the answer parentAnswerId (0 for a
 * first question). Answer rows read from the survey answer table use the same class, filling id,
 * title, state and sort. state is the server's row action: 1 new, 2 changed, 3 deleted.
 */
public class CheckSurveyList extends BaseModel {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("state")
    private Integer state;

    /**
     * Compared in queries with Gender.code; a value of 0 marks a question for both genders.
     */
    @Expose
    @SerializedName("gender")
    private Integer gender;

    @Expose
    @SerializedName("bodyPartId")
    private Integer bodyPartId;

    /**
     * Holds an answer id, which links questions into a tree that SymptomSchema's selection reads
     * one level at a time.
     */
    @Expose
    @SerializedName("parentAnswerId")
    private Integer parentAnswerId;

    @Expose
    @SerializedName("sort")
    private Integer sort;

    @Expose
    @SerializedName("answerList")
    private List<CheckSurveyAnswers> answerList;

    public int getId() {
        return getInt(id);
    }

    public String getTitle() {
        return title;
    }

    public int getState() {
        return getInt(state);
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setbodyPartId(int bodyPartId) {
        this.bodyPartId = bodyPartId;
    }

    public int getParentAnswerId() {
        return getInt(parentAnswerId);
    }

    /**
     * Never null: a question sent without answers has an empty list.
     */
    public List<CheckSurveyAnswers> getAnswerList() {
        // The list is kept in the field, so answers added to the returned list stay with the
        // question.
        if (answerList == null) {
            answerList = new ArrayList<>();
        }
        return answerList;
    }
}
