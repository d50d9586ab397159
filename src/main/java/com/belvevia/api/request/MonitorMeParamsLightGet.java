/*
 * Builds the light reports query. The factory turns both ends of the range into from and to pairs,
 * and getUrl appends them to the base URL with getUrlParams. No feature filter is sent.
 */
package com.belvevia.api.request;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.ResponseList;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.MonitorMeLightFeatures;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the daily Monitor Me reports (the short form of every feature) in a time range,
 * GET /mobile/patient/monitorme/features-light?from={seconds}&to={seconds}; the reply is
 * {"list": [...]}, one entry per day.
 */
public class MonitorMeParamsLightGet extends AbsRequestGet<ResponseList<MonitorMeLightFeatures>> {

    private final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

    /**
     * The range runs from fromMillis (included) to toMillis (excluded); both are sent in seconds.
     */
    public static MonitorMeParamsLightGet newMonitorMeParamsGet(long fromMillis, long toMillis) {
        MonitorMeParamsLightGet request = new MonitorMeParamsLightGet();
        // Milliseconds are truncated to whole seconds, so 86400999 becomes 86400. Passing seconds
        // instead of milliseconds would send values a thousand times too small.
        request.params.add(new BasicNameValuePair("from", String.valueOf(TimeUnit.MILLISECONDS.toSeconds(fromMillis))));
        request.params.add(new BasicNameValuePair("to", String.valueOf(TimeUnit.MILLISECONDS.toSeconds(toMillis))));
        return request;
    }

    @Override
    protected String getUrl() {
        return Urls.get(Urls.MONITOR_ME_PARAMS_LIGHT_GET) + getUrlParams(params);
    }
}
