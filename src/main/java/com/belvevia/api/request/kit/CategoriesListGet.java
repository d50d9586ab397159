/*
 * Builds a Volley JSON-array GET for the shop categories endpoint and queues it only when the app
 * reports being online. The request carries an Authorization token plus JSON content-type, accept,
 * platform and app-version headers. Its URL comes from CommonUtils.toRubyUrl, while getUrl builds
 * the same path through Urls.getRuby. The request is attempted once, bounded by the timeout taken
 * from CommonUtils.
 */
package com.belvevia.api.request.kit;

import android.content.pm.PackageManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.belvevia.api.request.base.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.kit.Category;
import com.belvevia.utils.CommonUtils;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicHeader;
import org.json.JSONArray;

public class CategoriesListGet {

    private static final String TAG = CategoriesListGet.class.getSimpleName();

    protected String getUrl() {
        return Urls.getRuby("/api/v1/shop/categories");

    }

    /**
     * Each call builds a new header from the WSSE token that AccountHelper returns for the
     * application instance.
     */
    protected BasicHeader getAuthHeader() {
        return new BasicHeader("Authorization", AccountHelper.getWsseToken(App.getInstance()));
    }

    private void getCategories() {
        final ArrayList<Category> list = new ArrayList<Category>();
        String url = CommonUtils.toRubyUrl("/api/v1/shop/categories");
        JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        response.toString();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley calls this when it prepares the request, so the token and app version are
                // read at send time rather than when the request object is built.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put(getAuthHeader().getName(), getAuthHeader().getValue());
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                headers.put("X-Platform", "android");
                String version = String.valueOf("3.1.0");
                // The package-manager lookup replaces the fallback. If the app's own package
                // cannot be found, the exception is printed and the hard-coded fallback is sent as
                // X-App-Version.
                try {
                    version = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                headers.put("X-App-Version", version);
                return headers;
            }
        };


        // Add the request to the RequestQueue.
        if (App.getInstance().isOnline()) {
            // Zero retries with a backoff multiplier of 1.0 means a single attempt bounded by the
            // configured timeout. When the app is offline the request is never queued and neither
            // listener runs.
            request.setRetryPolicy(
                    new DefaultRetryPolicy(CommonUtils.getRequestTimeout(), 0, 1.0F));
            App.getInstance().getRequestQueue().add(request);
        }
    }

    public interface KitCategoriesAPItListener {
        public void onGetResponse(List<Category> categoriesList);
    }

}
