/*
 * Builds a barcode lookup URL. The factory stores the code as the only query pair, and getUrl
 * appends it to the scan URL through getUrlParams.
 */
package com.belvevia.api.request;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.ResponseList;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.ScannedFood;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Looks up the food of a scanned barcode, GET /mobile/patient/food/scan-barcode?barcode={code};
 * the reply is {"list": [...]}.
 */
public class ScannedFoodGet extends AbsRequestGet<ResponseList<ScannedFood>> {

    private final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

    public static ScannedFoodGet init(String barcode) {
        ScannedFoodGet request = new ScannedFoodGet();
        // A null barcode is sent as an empty value, rather than failing or becoming the text null.
        request.params.add(new BasicNameValuePair("barcode", barcode != null ? barcode : ""));
        return request;
    }

    @Override
    protected String getUrl() {
        return Urls.get(Urls.SCANNED_FOOD_GET) + getUrlParams(params);
    }
}
