/*
 * POSTs to the Ruby accounts collection with the WSSE Authorization header and parses the reply
 * into AccountResponse. The path is fixed, with no placeholder or stored id.
 */
package com.belvevia.api.request.family;

import com.belvevia.api.request.RubyResponseProcessor;
import com.belvevia.api.request.base.AbsRequestPost;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.Account;
import com.belvevia.model.Patient;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;

import org.apache.http.message.BasicHeader;

public class AccountPost extends AbsRequestPost<Account, AccountPost.AccountResponse> {

    @Override
    protected BasicHeader getAuthHeader() {
        return new BasicHeader("Authorization", AccountHelper.getWsseToken(App.getInstance()));
    }

    @Override
    protected String getUrl() {
        return Urls.getRuby(Urls.ACCOUNTS);
    }

    @Override
    protected AbsResponseProcessor<AccountResponse> getResponseProcessor() {
        return new RubyResponseProcessor<>(getOutputType());
    }

    /**
     * The fields are object types, so when the reply omits patient or success, that field stays
     * null.
     */
    public static class AccountResponse {
        public Patient patient;
        public Boolean success;
    }
}
