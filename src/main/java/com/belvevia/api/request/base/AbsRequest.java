/*
 * Base class for requests sent through AndroidHttpClient, where each concrete subclass supplies
 * the HTTP method object, the URL and a response processor. The synchronous execute() builds the
 * request in prepareRequest() (auth header, common headers, URI) and sends it on a freshly built
 * client. It reacts to a 401 by broadcasting a sign-out and to a 426 by opening the force-update
 * screen, turns the HttpResponse into a Response, and closes the client in a finally block. The
 * listener-based execute() runs the same request through a loader whose id is the URL hash.
 * Reflection helpers read the generic arguments of the concrete subclass to build the output type.
 */
package com.belvevia.api.request.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.belvevia.activity.ForceUpdateAppActivity;
import com.belvevia.broadcast.SignOutBroadcastReceiver;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.BackgroundExecutor;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.GsonFactory;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.resources.AppStrings;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

import rw.babyl.R;

/**
 * M is the Apache method type that gets sent, and O is the payload type carried in the returned
 * Response.
 */
public abstract class AbsRequest<M extends HttpRequestBase, O> {

    public static final String UTF_8 = "UTF-8";
    public static final String TAG = AbsRequest.class.getSimpleName();
    private static final String USER_AGENT = "android";
    private static final int PORT_HTTP = 80;
    private static final int PORT_HTTPS = 443;
    /**
     * Created once in the constructor and reused, so every prepareRequest() call changes this same
     * object's headers and URI.
     */
    protected M httpRequest;
    /**
     * Replaced on every getAndroidHttpClient() call; cancel() closes whichever instance is stored
     * here at that moment.
     */
    private AndroidHttpClient httpClient;

    /**
     * Headers here are appended with addHeader, and unlike the auth header in updateAuthHeader()
     * no earlier copies are removed first.
     */
    protected void setHeaders(M httpRequest) {
        httpRequest.addHeader(new BasicHeader("content-type", "application/json;charset=utf-8"));
        httpRequest.addHeader(new BasicHeader("timezone", DateTimeUtils.getTimeZoneId()));

        httpRequest.addHeader(new BasicHeader("JsonStub-User-Key", "YOUR_JSONSTUB_USER_KEY"));
        httpRequest.addHeader(new BasicHeader("JsonStub-Project-Key", "YOUR_JSONSTUB_PROJECT_KEY"));

        for (Map.Entry<String, String> versionHeader : getVersionHeader().entrySet()) {
            httpRequest.addHeader(new BasicHeader(versionHeader.getKey(), versionHeader.getValue()));
        }
    }

    /**
     * Subclasses may override this; returning null makes updateAuthHeader() leave the request
     * without an x-wsse header.
     */
    protected BasicHeader getAuthHeader() {
        return new BasicHeader("x-wsse", AccountHelper.getWsse(App.getInstance()));
    }

    /**
     * Static, so callers outside a request can also read the platform, OS version and app version
     * headers.
     */
    public static Map<String, String> getVersionHeader() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-Platform", USER_AGENT);
        headers.put("X-Platform-Version", String.valueOf(Build.VERSION.RELEASE));
        // Fallback version, sent only when the package manager cannot find this app's own package.
        String appName = String.valueOf("3.1.0");
        try {
            appName = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.logError(TAG, e.getMessage(), e);
        }
        headers.put("X-App-Version", appName);
        return headers;
    }

    /**
     * Removing any header with the same name before adding keeps a single x-wsse value when the
     * same request object is prepared again.
     */
    private void updateAuthHeader() {
        BasicHeader authHeader = getAuthHeader();
        if (authHeader != null) {
            httpRequest.removeHeaders(authHeader.getName());
            httpRequest.addHeader(authHeader);
        }
    }

    /**
     * The Gson must be set before getResponse(), because AbsResponseProcessor.getGson() throws
     * while it is unset.
     */
    protected Response<O> processResponse(HttpResponse response) {
        AbsResponseProcessor<O> responseProcessor = getResponseProcessor();
        responseProcessor.setGson(getGson());
        return responseProcessor.getResponse(response);
    }

    /**
     * acquireHttpRequest() runs here, before the subclass's field initializers, so an
     * implementation must not rely on its own fields; a null result throws
     * IllegalArgumentException.
     */
    AbsRequest() {
        httpRequest = acquireHttpRequest();
        failIfTrue(httpRequest == null, "Method acquireHttpRequest() shouldn't return null", getClass().getSimpleName());
    }

    public M getHttpRequest() {
        return httpRequest;
    }

    /**
     * Blocking call that always returns a Response: either the processor's result, or, on
     * IOException, a locally built one with status 400.
     */
    public Response<O> execute() {
        Response<O> response;
        try {
            AppLogger.logWarning(TAG, toString());
            HttpResponse httpResponse = getHttpResponse(prepareRequest());
            // A 401 starts the automatic sign-out broadcast, unless preferences say the app
            // handles auto sign-out manually.
            if (shouldRelogin(httpResponse) && !PreferencesManager.getInstance().isManualHandlingAutoSignOut()) {
                SignOutBroadcastReceiver.setAutoSignOut(true);
                SignOutBroadcastReceiver.sendSignOut();
            }
            response = processResponse(httpResponse);

            // On 426, ForceUpdateAppActivity is started from the application context, which is why
            // FLAG_ACTIVITY_NEW_TASK is added.
            if (response != null && response.getStatus() == 426) {
                Intent forceUpdateIntent = new Intent(App.getInstance(), ForceUpdateAppActivity.class);
                forceUpdateIntent.putExtra("SHOULD_START_HOME_ACTIVITY", true);
                forceUpdateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getInstance().startActivity(forceUpdateIntent);
            }
        } catch (IOException e) {
            AppLogger.logError(TAG, e.getMessage(), e);
            response = new Response<O>();
            response.setStatus(HttpStatus.SC_BAD_REQUEST);
            if (response.getStatus() == 426) {
                Intent forceUpdateIntent = new Intent(App.getInstance(), ForceUpdateAppActivity.class);
                forceUpdateIntent.putExtra("SHOULD_START_HOME_ACTIVITY", true);
                forceUpdateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getInstance().startActivity(forceUpdateIntent);
            }
            // The offline message is attached only when the app reports no network; other I/O
            // failures carry just the 400 status.
            if (!App.getInstance().isNetworkAvailable()) {
                String generalOfflineErrorMsg = AppStrings.getString3(R.string.general_offline_error);
                response.addError(new Error(generalOfflineErrorMsg, generalOfflineErrorMsg));
            }
        } finally {
            // Runs on success and failure alike, closing the client after processResponse() has
            // already read the body.
            cancel();
        }

        return response;
    }

    /**
     * Each call goes through getAndroidHttpClient(), so every send uses a newly built client.
     */
    protected HttpResponse getHttpResponse(M httpMethod) throws IOException {
        return getAndroidHttpClient().execute(httpMethod);
    }

    /**
     * A missing status line counts as "no relogin needed".
     */
    private boolean shouldRelogin(HttpResponse response) {
        StatusLine statusLine = response.getStatusLine();
        return statusLine != null && statusLine.getStatusCode() == HttpStatus.SC_UNAUTHORIZED;
    }

    /**
     * To support a cancel request method, we will call the close
     * method of AndroidHttpClient for the request to be cancelled.
     */
    public void cancel() {
        // With no client yet (never executed) this does nothing; on the main thread the close is
        // posted to BackgroundExecutor, otherwise it happens inline.
        if (httpClient != null) {
            if (isOnMainThread()) {
                BackgroundExecutor.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        httpClient.close();
                    }
                });
            } else {
                httpClient.close();
            }
        }
    }

    private boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Order is auth header, then common headers, then URI; the Patch and Put subclasses call this
     * first and attach their body afterwards.
     */
    protected M prepareRequest() {
        updateAuthHeader();
        setHeaders(httpRequest);
        httpRequest.setURI(getURI());
        return httpRequest;
    }

    /**
     * Only values are URL-encoded, not names. For example, [(a,"1"),(b,"x y")] gives "?a=1&b=x+y",
     * and an empty list gives "".
     */
    protected String getUrlParams(List<BasicNameValuePair> nameValuePairs) {

        StringBuilder uri = new StringBuilder();

        int nParams = nameValuePairs.size();
        if (nParams > 0) {
            uri.append("?");
        }
        for (int i = 0; i < nParams; i++) {
            NameValuePair pair = nameValuePairs.get(i);
            uri.append(pair.getName());
            uri.append("=");
            try {
                uri.append(URLEncoder.encode(pair.getValue(), UTF_8));
            } catch (UnsupportedEncodingException e) {
                AppLogger.logError(TAG, e.getMessage(), e);
            }
            if (i != nParams - 1) {
                uri.append("&");
            }
        }
        return uri.toString();
    }

    /**
     * Returns the value of the first pair whose name matches exactly, or null when no pair
     * matches.
     */
    protected String getParam(List<BasicNameValuePair> nameValuePairs, String param) {
        for (int index = 0; index < nameValuePairs.size(); index++) {
            NameValuePair pair = nameValuePairs.get(index);
            if (pair.getName().equals(param)) {
                return pair.getValue();
            }
        }
        return null;
    }

    /**
     * An empty URL throws IllegalArgumentException, while a malformed one is logged and yields
     * null.
     */
    public URI getURI() {
        URI uri = null;
        try {
            String url = getUrl();
            failIfTrue(TextUtils.isEmpty(url), "Url can't be null. Check getUrl() method", getClass().getSimpleName());

            uri = new URI(url);
        } catch (URISyntaxException e) {
            AppLogger.logError(TAG, e.toString(), e);
        }
        return uri;
    }

    /**
     * Called from the constructor, so it must return a new, non-null method object.
     */
    protected abstract M acquireHttpRequest();

    /**
     * Also drives equals(), hashCode(), toString() and the loader id, so it should return the same
     * value on every call.
     */
    protected abstract String getUrl();

    protected abstract AbsResponseProcessor<O> getResponseProcessor();

    protected Gson getGson() {
        return GsonFactory.getGson();
    }

    protected String toJson(Object object) {
        Gson gson = getGson();
        String result = gson.toJson(object);
        return result;
    }

    protected String toJson(List<Object> object) {
        Gson gson = getGson();
        String result = gson.toJson(object);
        return result;
    }

    /**
     * Shuts down the previous client's connection manager, then registers plain http on port 80
     * and https on port 443 with the browser-compatible hostname verifier.
     */
    protected AndroidHttpClient getAndroidHttpClient() {
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
        }
        httpClient = AndroidHttpClient.newInstance(USER_AGENT, App.getInstance());

        // host names are checked the way browsers check them
        X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
        // https ssl factory, configured with provided host verifier
        org.apache.http.conn.ssl.SSLSocketFactory httpsSf = SSLSocketFactory.getSocketFactory();
        httpsSf.setHostnameVerifier(hostnameVerifier);
        httpClient.getConnectionManager().getSchemeRegistry().register(new Scheme("http", PlainSocketFactory.getSocketFactory(), PORT_HTTP));
        httpClient.getConnectionManager().getSchemeRegistry().register(new Scheme("https", httpsSf, PORT_HTTPS));
        return httpClient;
    }

    /**
     * Creates a type for the response.
     * 
     * @param index
     *            the argument in the generic declaration of the response
     * @return a Response type parameterized with that argument
     */
    protected ParameterizedType getResponseType(final int index) {
        // For example, a class extending AbsRequestPut<Foo, Bar> gets Response<Bar> from
        // getResponseType(1); the owner type is null.
        final Type paramClass = getParamClass(index);
        return new ParameterizedType() {

            @Override
            public Type getRawType() {
                return Response.class;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public Type[] getActualTypeArguments() {
                Type[] parameterTypes = new Type[1];
                parameterTypes[0] = paramClass;
                return parameterTypes;
            }
        };
    }

    /**
     * Takes the last generic argument, such as Bar for AbsRequestPut<Foo, Bar>; a subclass of that
     * concrete class has a non-parameterized superclass, so the cast throws ClassCastException.
     */
    protected Type getOutputType() {
        return getParamClass(((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments().length - 1);
    }

    /**
     * Reads the actual type arguments declared on the direct superclass, indexed from 0.
     */
    protected Type getParamClass(int index) {
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
        return parameterizedType.getActualTypeArguments()[index];
    }

    /**
     * Execute the request.
     * 
     * @param activity
     *            a fragment activity context that will be used by the loader.
     * @param requestListener
     *            a request listener for the response of this request.
     */
    public void execute(final FragmentActivity activity, @NonNull final RequestListener<O> requestListener) {
        // When activity is null nothing runs and the listener is never called.
        if (activity != null) {
            final LoaderManager loaderManager = activity.getSupportLoaderManager();
            // The id equals the URL hash, so a second request to the same URL in this activity
            // makes restartLoader replace the first one's loader.
            final int loaderId = this.hashCode();
            loaderManager.restartLoader(loaderId, null, new LoaderManager.LoaderCallbacks<Response<O>>() {
                @Override
                public Loader<Response<O>> onCreateLoader(int i, Bundle bundle) {
                    return new ResponseLoader<O>(activity, AbsRequest.this);
                }

                @Override
                public void onLoadFinished(Loader<Response<O>> loader, Response<O> response) {
                    if (requestListener != null) {
                        requestListener.onRequestComplete(response);
                    }
                    // Destroying the loader after delivery removes it from the manager once the
                    // listener has run.
                    loaderManager.destroyLoader(loaderId);
                }

                @Override
                public void onLoaderReset(final Loader<Response<O>> loader) {
                }
            });
        }
    }

    /**
     * For example, tag "Foo" and message "bad" throw IllegalArgumentException("Foo: bad").
     */
    public static void failIfTrue(boolean condition, String message, String tag) {
        if (condition) {
            // Message will appear like this: DashBoardRequests: Some reason.
            // We really need the tag
            CharSequence format = TextUtils.concat(tag, ": ", message);
            throw new IllegalArgumentException(format.toString());
        }
    }

    /**
     * Two requests are equal when they are the same concrete class with the same URL; method,
     * headers and body are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AbsRequest<?, ?> that = (AbsRequest<?, ?>) o;

        if (!getUrl().equals(that.getUrl())) {
            return false;
        }

        return true;
    }

    /**
     * Kept consistent with equals() by hashing only the URL.
     */
    @Override
    public int hashCode() {
        return getUrl().hashCode();
    }

    /**
     * Gives, for example, "PUT:<url>:<url hash>", with the hash being the same value used as the
     * loader id.
     */
    @Override
    public String toString() {
        return httpRequest.getMethod() + ":" + getUrl() + ":" + getUrl().hashCode();
    }
}
