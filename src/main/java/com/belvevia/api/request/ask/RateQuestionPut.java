/*
 * Builds the PUT that sends a patient's rating for one answered question, with the id placed in
 * the URL path.
 */
package com.belvevia.api.request.ask;

import com.belvevia.api.request.base.AbsRequestPut;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.MessageRating;

/**
 * Rates the answer to a question, PUT /mobile/question/rate/{id} with the MessageRating as the
 * body. Only the status of the reply matters.
 */
public class RateQuestionPut extends AbsRequestPut<MessageRating, Void> {

    private String questionId;

    /**
     * The id is only stored here and is read when getUrl runs, so it must be set through this
     * factory before the request is sent.
     */
    public static RateQuestionPut newRateQuestionPut(String questionId) {
        RateQuestionPut request = new RateQuestionPut();
        request.questionId = questionId;
        return request;
    }

    @Override
    protected String getUrl() {
        return String.format(Urls.get(Urls.RATE_ANSWER), questionId);
    }
}
