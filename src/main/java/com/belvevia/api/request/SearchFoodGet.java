/*
 * Builds a food search URL by appending the caller's query text after ?name= with no further
 * processing.
 */
package com.belvevia.api.request;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.ResponseList;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.Nutrient;

/**
 * Searches the food database by name, GET /mobile/patient/nutrients/search-nutratech?name={query};
 * the reply is {"list": [...]}. The query must already be URL-encoded.
 */
public class SearchFoodGet extends AbsRequestGet<ResponseList<Nutrient>> {

    private String encodedQuery;

    public static SearchFoodGet newFoodListSearch(String encodedQuery) {
        SearchFoodGet request = new SearchFoodGet();
        request.encodedQuery = encodedQuery;
        return request;
    }

    @Override
    protected String getUrl() {
        // The query is appended as-is. A raw space or & would break the query, and text encoded
        // twice would search for the escape codes.
        return Urls.get(Urls.SEARCH_FOOD_BY_NAME_POST) + "?name=" + encodedQuery;
    }
}
