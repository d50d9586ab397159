/*
 * Builds the logged-foods query for a time range. The factory stores from and to as query pairs,
 * and getUrl appends them to the same nutrients URL that NutrientListDelete uses.
 */
package com.belvevia.api.request;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.ResponseList;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.Food;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;

/**
 * Lists the foods the patient logged in a time range,
 * GET /mobile/patient/nutrients/?from={seconds}&to={seconds}; the reply is {"list": [...]}.
 */
public class NutrientListGet extends AbsRequestGet<ResponseList<Food>> {

    private final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

    /**
     * The range runs from fromMillis (included) to toMillis (excluded); both are sent in seconds.
     */
    public static NutrientListGet newNutrientGet(long fromMillis, long toMillis) {
        NutrientListGet request = new NutrientListGet();
        // Both ends are truncated to whole seconds, so from 3000 ms and to 5999 ms send from=3 and
        // to=5.
        request.params.add(new BasicNameValuePair("from", String.valueOf(TimeUnit.MILLISECONDS.toSeconds(fromMillis))));
        request.params.add(new BasicNameValuePair("to", String.valueOf(TimeUnit.MILLISECONDS.toSeconds(toMillis))));
        return request;
    }

    @Override
    protected String getUrl() {
        return Urls.get(Urls.NUTRIENT_LIST) + getUrlParams(params);
    }
}
