/*
 * Builds a PATCH to the Ruby account resource at ACCOUNTS plus "/" plus the id, with a JSON body
 * shaped {"account": {...}}. One withEntry overload sends the whole serialized account except
 * "minor"; the other sends only the named fields. Either must run before getUrl, since both set
 * entryId and jsonBody.
 */
package com.belvevia.api.request.family;

import android.text.TextUtils;

import com.belvevia.api.request.RubyResponseProcessor;
import com.belvevia.api.request.base.AbsRequestPatch;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.Account;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;
import com.google.gson.JsonObject;

import org.apache.http.message.BasicHeader;

public class AccountPatch extends AbsRequestPatch<Account, Account> {

    private String entryId;

    @Override
    protected BasicHeader getAuthHeader() {
        return new BasicHeader("Authorization", AccountHelper.getWsseToken(App.getInstance()));
    }

    @Override
    public AbsRequestPatch<Account, Account> withEntry(Account params) {
        this.entryId = params.getId();

        JsonObject json = new JsonObject();
        json.add("account", getGson().toJsonTree(params));
        // Removes minor so a full update never sends it. This assumes the account serialized to a
        // JSON object.
        json.getAsJsonObject("account").remove("minor");

        jsonBody = json.toString();
        return this;
    }

    public AbsRequestPatch<Account, Account> withEntry(Account params, String[] updatedFields) {
        this.entryId = params.getId();

        JsonObject json = new JsonObject();

        JsonObject jsonAccount = getGson().toJsonTree(params).getAsJsonObject();

        JsonObject accountBody = new JsonObject();

        // only the requested fields are sent
        for (String key : updatedFields) {
            // A name missing from the serialized account gives null, which JsonObject.add stores
            // as JSON null. An empty array sends {"account":{}}.
            accountBody.add(key,jsonAccount.get(key));
        }

        json.add("account", accountBody);

        jsonBody = json.toString();
        return this;
    }

    @Override
    protected String getUrl() {
        // For example, id 12 gives the Ruby base followed by /api/v1/accounts/12.
        return TextUtils.concat(Urls.getRuby(Urls.ACCOUNTS), "/", entryId).toString();
    }

    @Override
    protected AbsResponseProcessor<Account> getResponseProcessor() {
        return new RubyResponseProcessor<>(getOutputType());
    }
}
