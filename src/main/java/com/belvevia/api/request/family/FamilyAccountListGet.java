/*
 * GETs the Ruby accounts list with the WSSE Authorization header and parses it as an Account
 * array. Error bodies go through AccountResponseProcessor, which reads them in the PaymentError
 * format.
 */
package com.belvevia.api.request.family;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.Account;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;

import org.apache.http.message.BasicHeader;

public class FamilyAccountListGet extends AbsRequestGet<Account[]> {

    @Override
    protected String getUrl() {
        return Urls.getRuby(Urls.ACCOUNTS);
    }

    @Override
    protected BasicHeader getAuthHeader() {
        return new BasicHeader("Authorization", AccountHelper.getWsseToken(App.getInstance()));
    }

    @Override
    protected AbsResponseProcessor<Account[]> getResponseProcessor() {
        return new AccountResponseProcessor<>(getOutputType());
    }
}
