package com.belvevia.model.push;

/**
 * Push payload carrying the id of a consultant question.
 */
public class NotifAskConsultant extends Push {

    private String questionId;

    public String getQuestionId(){
        return questionId;
    }

    /**
     * Despite its name this stores the id; it is the only setter.
     */
    public void getQuestionId(String questionId){
        this.questionId = questionId;
     }

}
