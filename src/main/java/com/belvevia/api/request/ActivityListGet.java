/*
 * Builds a GET request for activities in a time window. The static factory converts the
 * millisecond bounds into query parameters, and getUrl appends them to the activity list address
 * through the base class's getUrlParams. A request made with the plain constructor has no
 * parameters.
 */
package com.belvevia.api.request;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.ResponseList;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.PhysicalActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;

/**
 * Lists the patient's physical activities (sleep included) in a time range,
 * GET /mobile/patient/activity/?from={seconds}&to={seconds}; the reply is {"list": [...]}.
 */
public class ActivityListGet extends AbsRequestGet<ResponseList<PhysicalActivity>> {

    /**
     * The list order is the query order, "from" before "to".
     */
    private final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

    /**
     * The range runs from fromMillis (included) to toMillis (excluded); both are sent in seconds.
     */
    public static ActivityListGet newActivityListGet(long fromMillis, long toMillis) {
        ActivityListGet request = new ActivityListGet();
        // toSeconds truncates, so 1500 ms becomes "1" and any sub-second part of either bound is
        // dropped.
        request.params.add(new BasicNameValuePair("from", String.valueOf(TimeUnit.MILLISECONDS.toSeconds(fromMillis))));
        request.params.add(new BasicNameValuePair("to", String.valueOf(TimeUnit.MILLISECONDS.toSeconds(toMillis))));
        return request;
    }

    @Override
    protected String getUrl() {
        return Urls.get(Urls.ACTIVITY_LIST) + getUrlParams(params);
    }
}
