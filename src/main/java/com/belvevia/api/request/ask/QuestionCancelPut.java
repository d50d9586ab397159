/*
 * Cancels a question by formatting its id into the cancel URL template and sending a PUT with no
 * body and no reply data.
 */
package com.belvevia.api.request.ask;

import com.belvevia.api.request.base.AbsRequestPut;
import com.belvevia.api.request.base.Urls;

/**
 * Deletes (cancels) a question that is still waiting for a doctor, PUT /mobile/question/cancel/{id}
 * with no body.
 */
public class QuestionCancelPut extends AbsRequestPut<Void, Void> {

    private String questionId;

    public static QuestionCancelPut newDeleteQuestionPut(String questionId) {
        QuestionCancelPut request = new QuestionCancelPut();
        request.questionId = questionId;
        return request;
    }

    @Override
    protected String getUrl() {
        // Id "17" gives /mobile/question/cancel/17, and a null id is formatted as the text null.
        return String.format(Urls.get(Urls.DELETE_QUESTION), questionId);
    }
}
