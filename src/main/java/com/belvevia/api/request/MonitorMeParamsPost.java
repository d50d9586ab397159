/*
 * Posts a batch of measures to a fixed URL. The caller supplies the MeasurePostModel body through
 * the inherited request methods, and the Void output type means no reply data is read.
 */
package com.belvevia.api.request;

import com.belvevia.api.request.base.AbsRequestPost;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.MeasurePostModel;

/**
 * Sends a batch of new Monitor Me measures, POST /mobile/patient/monitorme/measures/new with the
 * MeasurePostModel as the body ({"measures": {"currentWeight": [{...}], ...}}). Only the status of
 * the reply matters.
 */
public class MonitorMeParamsPost extends AbsRequestPost<MeasurePostModel, Void> {

    @Override
    protected String getUrl() {
        return Urls.get(Urls.MONITOR_ME_PARAMS_POST);
    }
}
