/*
 * Fetches the device-connection page URL. The reply is parsed into the nested SubscribeUrl holder.
 */
package com.belvevia.api.request;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.Urls;

/**
 * Fetches the Validic page where the patient connects devices and apps,
 * GET /mobile/patient/validic/subscribe-url; the reply is {"url": "..."}.
 */
public class ValidicSubscribeUrlGet extends AbsRequestGet<ValidicSubscribeUrlGet.SubscribeUrl> {

    @Override
    protected String getUrl() {
        return Urls.get(Urls.VALIDIC_SUBSCRIBE_URL_GET);
    }

    /**
     * The reply body.
     */
    public static class SubscribeUrl {

        /**
         * Has no setter; it holds whatever the reply's url key carries.
         */
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
