/*
 * Posts an empty body to a fixed subscribe URL. Both type parameters are Void, so nothing is sent
 * or parsed.
 */
package com.belvevia.api.request;

import com.belvevia.api.request.base.AbsRequestPost;
import com.belvevia.api.request.base.Urls;

/**
 * Creates the patient's Validic subscription, POST /mobile/patient/validic/subscribe with no body.
 * A 409 reply means the patient is subscribed already.
 */
public class ValidicSubscribePost extends AbsRequestPost<Void, Void> {

    @Override
    protected String getUrl() {
        return Urls.get(Urls.VALIDIC_SUBSCRIBE_POST);
    }
}
