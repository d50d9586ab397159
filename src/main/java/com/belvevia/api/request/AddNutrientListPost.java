/*
 * Sets only the address. Serializing the FoodList body, sending the request and parsing the
 * ResponseList of Nutrient are left to AbsRequestPost and the response handling it provides by
 * default.
 */
package com.belvevia.api.request;

import com.belvevia.api.request.base.AbsRequestPost;
import com.belvevia.api.request.base.ResponseList;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.Food;
import com.belvevia.model.Nutrient;

/**
 * Adds a batch of logged foods, POST /mobile/patient/nutrients/ with the FoodList as the body. The
 * reply lists the stored entries, {"list": [...]}, in the order they were sent, so the server ids
 * can be matched to the local rows by position.
 */
public class AddNutrientListPost extends AbsRequestPost<Food.FoodList, ResponseList<Nutrient>> {

    @Override
    protected String getUrl() {
        return Urls.get(Urls.NUTRIENT_LIST);
    }
}
