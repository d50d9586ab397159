/*
 * Builds one page of the question list. The factory stores offset and limit as query pairs, and
 * getUrl appends them to the list URL with getUrlParams.
 */
package com.belvevia.api.request.ask;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.ResponseList;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Lists the patient's questions, newest first, GET /mobile/patient/question/list?offset={n}&limit=
 * {n}; the reply is {"list": [...]}.
 */
public class QuestionListGet extends AbsRequestGet<ResponseList<Message>> {

    private final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

    public static QuestionListGet newQuestionListGet(int offset, int limit) {
        QuestionListGet request = new QuestionListGet();
        // Offset counts the questions to skip, so offset 20 with limit 10 asks for the third page
        // of ten. Both values are sent exactly as given, with no range checks.
        request.params.add(new BasicNameValuePair("offset", String.valueOf(offset)));
        request.params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
        return request;
    }

    @Override
    protected String getUrl() {
        return Urls.get(Urls.QUESTION_LIST_GET) + getUrlParams(params);
    }
}
