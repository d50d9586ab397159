/*
 * Sends a POST to the Ruby server's authenticate path for one account, with the WSSE token from
 * AccountHelper in the Authorization header, and parses the reply as an Account. withEntry must
 * run before getUrl because it supplies the id formatted into the path.
 */
package com.belvevia.api.request.family;

import com.belvevia.api.request.RubyResponseProcessor;
import com.belvevia.api.request.base.AbsRequestPost;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.Account;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;

import org.apache.http.message.BasicHeader;

public class AccountAuthenticatePost extends AbsRequestPost<Account, Account> {

    private String entryId;

    @Override
    protected BasicHeader getAuthHeader() {
        return new BasicHeader("Authorization", AccountHelper.getWsseToken(App.getInstance()));
    }

    @Override
    public AbsRequestPost<Account, Account> withEntry(Account params) {
        this.entryId = params.getId();
        return this;
    }

    @Override
    protected String getUrl() {
        // If entryId is still null, String.format writes the text "null" into the path.
        return String.format(Urls.getRuby(Urls.ACCOUNTS_AUTHENTICATE), entryId);
    }

    @Override
    protected AbsResponseProcessor<Account> getResponseProcessor() {
        return new RubyResponseProcessor<>(getOutputType());
    }
}
