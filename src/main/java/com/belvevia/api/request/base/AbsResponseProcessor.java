/*
 * Base for turning an HttpResponse into a Response of a target Type, which is fixed at
 * construction. AbsRequest.processResponse() injects the Gson with setGson() before calling the
 * subclass's getResponse(), which can read the body through getStringResponse().
 */
package com.belvevia.api.request.base;

import com.belvevia.utils.AppLogger;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public abstract class AbsResponseProcessor<O> {

    private Gson gson;

    private final Type type;

    public AbsResponseProcessor(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public abstract Response<O> getResponse(HttpResponse response);

    /**
     * Returns the trimmed body text; it is null when there is no entity or reading fails, and in
     * both cases it is still logged.
     */
    public String getStringResponse(HttpResponse response) {
        String json = null;
        try {
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                json = EntityUtils.toString(entity).trim();
            }
        } catch (IOException e) {
            AppLogger.logError(AbsRequest.TAG, e.toString(), e);
        }

        AppLogger.logWarning(AbsRequest.TAG, json);
        return json;
    }

    /**
     * Throws IllegalArgumentException if setGson() was never called.
     */
    public Gson getGson() {
        AbsRequest.failIfTrue(gson == null,
                "Set gson wrapper for responseProcessor in proccesResponse(), if you override this method",
                getClass().getSimpleName());
        return gson;
    }

    public void setGson(Gson gson) {
        this.gson = gson;
    }
}
