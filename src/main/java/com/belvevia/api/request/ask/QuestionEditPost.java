/*
 * Edits a waiting question. withEntry takes the id from the message and writes the body through
 * NewQuestionPost.writeQuestionBody. getHttpEntity streams that file, and getUrl formats the id
 * into the update URL. withEntry must run first, or the id is null and no body is sent.
 */
package com.belvevia.api.request.ask;

import com.belvevia.api.request.base.AbsRequestPost;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.Message;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.entity.FileEntity;

/**
 * Changes a question that is still waiting for a doctor, POST /mobile/question/update/{id} with
 * {"question": {...}} as the body; the reply is the stored question, {"question": {...}}. The body
 * goes through the same cache file as NewQuestionPost, which NewQuestionPost.deleteCache removes.
 */
public class QuestionEditPost extends AbsRequestPost<Message, Message.Question> {

    private Integer questionId;
    private File bodyFile;

    @Override
    public AbsRequestPost<Message, Message.Question> withEntry(Message message) {
        questionId = message.getId();
        bodyFile = NewQuestionPost.writeQuestionBody(getGson(), message);
        return this;
    }

    /**
     * Null, and so a POST with no body, when the body could not be written.
     */
    @Override
    public HttpEntity getHttpEntity() {
        return bodyFile != null ? new FileEntity(bodyFile, "application/json;charset=utf-8") : null;
    }

    @Override
    protected String getUrl() {
        // A message with id 17 gives /mobile/question/update/17.
        return String.format(Urls.get(Urls.QUESTION_EDIT_POST), questionId);
    }
}
