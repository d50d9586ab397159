/*
 * Deletes several logged foods in one call. The factory turns each id into its own ids[] pair and
 * stores the pairs with withParams, and getUrl appends them to the nutrients URL.
 */
package com.belvevia.api.request;

import com.belvevia.api.request.base.AbsRequestDelete;
import com.belvevia.api.request.base.Urls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Deletes logged foods by their server ids, DELETE /mobile/patient/nutrients/?ids[]=1&ids[]=2.
 */
public class NutrientListDelete extends AbsRequestDelete<Void> {

    public static NutrientListDelete newFoodListDelete(List<String> ids) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // An empty list yields no ids[] pairs at all, and a duplicate id is sent twice.
        for (String id : ids) {
            params.add(new BasicNameValuePair("ids[]", id));
        }
        NutrientListDelete request = new NutrientListDelete();
        request.withParams(params);
        return request;
    }

    @Override
    protected String getUrl() {
        return Urls.get(Urls.NUTRIENT_LIST) + getUrlParams(params);
    }
}
