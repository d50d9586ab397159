/*
 * Push message subtype that carries the id of the question it refers to.
 */
package com.belvevia.model.push;

public class NotifAskConsultant extends Push {

    private String questionId;

    public String getQuestionId(){
        return questionId;
    }

    public void setQuestionId(String questionId){
        this.questionId = questionId;
     }

}
