/*
 * Calls the same Ruby accounts endpoint as FamilyAccountListGet, with the same header and error
 * handling, but parses the reply into a Patient array.
 */
package com.belvevia.api.request.family;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.Patient;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;

import org.apache.http.message.BasicHeader;

public class FamilyPatientsListGet extends AbsRequestGet<Patient[]> {

    @Override
    protected String getUrl() {
        return Urls.getRuby(Urls.ACCOUNTS);
    }

    @Override
    protected BasicHeader getAuthHeader() {
        return new BasicHeader("Authorization", AccountHelper.getWsseToken(App.getInstance()));
    }

    @Override
    protected AbsResponseProcessor<Patient[]> getResponseProcessor() {
        return new AccountResponseProcessor<>(getOutputType());
    }
}
