/*
 * Posts an AppLog to an address built by Urls.getRuby. It sends an Authorization header holding a
 * WSSE token for the current account and reads the reply through RubyResponseProcessor with a Void
 * output.
 */
package com.belvevia.api.request;

import com.belvevia.api.request.base.AbsRequestPost;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.AppLog;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;

import org.apache.http.message.BasicHeader;

/**
 * Sends a log entry of the web booking app to the server, POST /api/v1/mobile_app_logs, with the
 * AppLog as the body. Only the status of the reply matters.
 */
public class AppLogPost extends AbsRequestPost<AppLog, Void> {

    @Override
    protected String getUrl() {
        return Urls.getRuby(Urls.APP_LOG);
    }

    @Override
    protected BasicHeader getAuthHeader() {
        // The token is fetched on every call, using the application instance rather than a
        // caller's context.
        return new BasicHeader("Authorization", AccountHelper.getWsseToken(App.getInstance()));
    }

    @Override
    protected AbsResponseProcessor<Void> getResponseProcessor() {
        return new RubyResponseProcessor<Void>(getOutputType());
    }
}
