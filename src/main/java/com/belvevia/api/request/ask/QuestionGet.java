/*
 * Fetches one question by formatting its id into the view URL template. The reply is read as a
 * Message.Question.
 */
package com.belvevia.api.request.ask;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.Message;

/**
 * Fetches one question with its answer and attachments, GET /mobile/question/view/{id}; the reply
 * is {"question": {...}}.
 */
public class QuestionGet extends AbsRequestGet<Message.Question> {

    private String questionId;

    public static QuestionGet newQuestionGet(String questionId) {
        QuestionGet request = new QuestionGet();
        request.questionId = questionId;
        return request;
    }

    @Override
    protected String getUrl() {
        // Id "8" gives /mobile/question/view/8, and a null id is formatted as the text null.
        return String.format(Urls.get(Urls.QUESTION_GET), questionId);
    }
}
