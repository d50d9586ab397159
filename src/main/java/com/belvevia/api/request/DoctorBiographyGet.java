/*
 * Fetches a consultant from the Ruby API. The factory stores the id, and getUrl appends it as the
 * last path segment. The Authorization header carries the WSSE token, read from the stored account
 * on each call. RubyResponseProcessor turns the reply into a Doctor or into errors.
 */
package com.belvevia.api.request;

import android.text.TextUtils;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.Doctor;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;

import org.apache.http.message.BasicHeader;

/**
 * Fetches a consultant's profile and biography, GET /api/v1/consultants/{id}.
 */
public class DoctorBiographyGet extends AbsRequestGet<Doctor> {

    private Integer consultantId;

    public static DoctorBiographyGet getAlliantsDoctorBiography(Integer consultantId) {
        DoctorBiographyGet request = new DoctorBiographyGet();
        request.consultantId = consultantId;
        return request;
    }

    @Override
    protected String getUrl() {
        // String.valueOf turns a null id into the text null, so the id must be set. Id 12 gives
        // the doctor base URL plus /12.
        return TextUtils.concat(Urls.getRuby(Urls.DOCTOR_BIO), "/", String.valueOf(consultantId)).toString();
    }

    @Override
    protected BasicHeader getAuthHeader() {
        return new BasicHeader("Authorization", AccountHelper.getWsseToken(App.getInstance()));
    }

    @Override
    protected AbsResponseProcessor<Doctor> getResponseProcessor() {
        return new RubyResponseProcessor<Doctor>(getOutputType());
    }
}
