/*
 * Builds the recent-foods URL for one meal on one day. The date and the meal are converted when
 * the request is made; the meal value goes in the path and the date goes in the query.
 */
package com.belvevia.api.request;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.ResponseList;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.Food;
import com.belvevia.model.NutrientCategory;

import java.util.concurrent.TimeUnit;

/**
 * Lists the foods the patient recently logged for a meal, to offer them again,
 * GET /mobile/patient/nutrients/consumed/{category}?date={seconds}, where category is the meal's
 * value (1 breakfast to 4 snacks); the reply is {"list": [...]}.
 */
public class NutrientRecentGet extends AbsRequestGet<ResponseList<Food>> {

    private long dateInSeconds;
    private int category;

    public static NutrientRecentGet newNutrientRecentGet(long dateInMillis, NutrientCategory category) {
        NutrientRecentGet request = new NutrientRecentGet();
        // The date is converted once, here. A date of 90500 ms with a category of value 2 gives
        // the recent base URL, then 2?date=90. A null category throws.
        request.dateInSeconds = TimeUnit.MILLISECONDS.toSeconds(dateInMillis);
        request.category = category.getValue();
        return request;
    }

    @Override
    protected String getUrl() {
        return Urls.get(Urls.NUTRIENT_RECENT) + category + "?date=" + dateInSeconds;
    }
}
