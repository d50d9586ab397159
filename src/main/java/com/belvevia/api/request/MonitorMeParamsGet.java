/*
 * Builds a measures query for a time range and a set of feature codes. The factory fills every
 * query pair up front, and getUrl appends them to the base URL through getUrlParams.
 */
package com.belvevia.api.request;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.ResponseList;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.MonitorMeFeatures;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the patient's Monitor Me measures of the given feature codes in a time range,
 * GET /mobile/patient/monitorme/features?from={seconds}&to={seconds}&measure[]=currentWeight&...;
 * the reply is {"list": [...]}, one entry per date.
 */
public class MonitorMeParamsGet extends AbsRequestGet<ResponseList<MonitorMeFeatures>> {

    private final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

    /**
     * The range runs from fromMillis (included) to toMillis (excluded); both are sent in seconds.
     */
    public static MonitorMeParamsGet newMonitorMeParamsGet(long fromMillis, long toMillis, List<String> featureCodes) {
        MonitorMeParamsGet request = new MonitorMeParamsGet();
        // toSeconds truncates, so 1999 ms is sent as 1. A range whose ends differ by less than a
        // second can collapse to one value.
        request.params.add(new BasicNameValuePair("from", String.valueOf(TimeUnit.MILLISECONDS.toSeconds(fromMillis))));
        request.params.add(new BasicNameValuePair("to", String.valueOf(TimeUnit.MILLISECONDS.toSeconds(toMillis))));
        // Each code adds its own measure[] pair, in list order. An empty list sends only from and
        // to, and a null list throws here.
        for (String code : featureCodes) {
            request.params.add(new BasicNameValuePair("measure[]", code));
        }
        return request;
    }

    @Override
    protected String getUrl() {
        return Urls.get(Urls.MONITOR_ME_PARAMS_GET) + getUrlParams(params);
    }
}
