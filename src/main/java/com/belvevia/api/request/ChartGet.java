/*
 * Builds the GET for one feature's chart. The static factory sets the feature id and the query
 * pairs, and getUrl joins the chart base URL, the id as a path segment and those pairs.
 */
package com.belvevia.api.request;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.ChartData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The chart of one Monitor Me feature, GET /mobile/patient/measure/screen/{featureId}?date=
 * {seconds}&interval={period}, where period is 0 week, 1 month or 2 year and is left out when
 * null. The reply is a ChartData: the chart page and its description. The chart view fetches the
 * URL itself (getUrl is public) so that it can cache the page.
 */
public class ChartGet extends AbsRequestGet<ChartData> {

    private Integer featureId;
    private final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

    /**
     * @param dateInSeconds the end of the charted time, in seconds
     */
    public static ChartGet newChartGet(long dateInSeconds, Integer timePeriod, Integer featureId) {
        ChartGet request = new ChartGet();
        request.featureId = featureId;
        // The date pair always comes first. Interval is added after it only when a period is
        // given, so a null period sends just date.
        request.params.add(new BasicNameValuePair("date", String.valueOf(dateInSeconds)));
        if (timePeriod != null) {
            request.params.add(new BasicNameValuePair("interval", String.valueOf(timePeriod)));
        }
        return request;
    }

    @Override
    public String getUrl() {
        // For featureId 5, date 86400 and period 1, this yields the chart base URL, then 5, then
        // the query getUrlParams builds from date=86400 and interval=1.
        return Urls.get(Urls.CHART_GET) + featureId + getUrlParams(params);
    }
}
