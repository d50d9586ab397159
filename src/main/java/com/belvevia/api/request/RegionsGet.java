/*
 * Lists regions from the Ruby API. It takes no parameters, and RubyResponseProcessor turns the
 * reply into a Region array.
 */
package com.belvevia.api.request;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.Region;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;

import org.apache.http.message.BasicHeader;

/**
 * Lists the regions the service runs in, GET /api/v1/regions. Used before sign-in too, when the
 * Authorization header is empty.
 */
public class RegionsGet extends AbsRequestGet<Region[]> {

    @Override
    protected String getUrl() {
        return Urls.getRuby(Urls.REGIONS);
    }

    @Override
    protected BasicHeader getAuthHeader() {
        // A new header is built on every call, with the token read at that moment.
        return new BasicHeader("Authorization", AccountHelper.getWsseToken(App.getInstance()));
    }

    @Override
    protected AbsResponseProcessor<Region[]> getResponseProcessor() {
        return new RubyResponseProcessor<Region[]>(getOutputType());
    }
}
