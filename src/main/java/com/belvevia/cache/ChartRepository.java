/*
 * Fetches chart data with an HTTP GET and parses the JSON reply into ChartData through a lazily
 * created shared instance. Each request carries a WSSE token from the account and the device time
 * zone id. executeRequest runs it on one AndroidHttpClient and readResponseBody turns the entity
 * into text. Failures at each step are logged rather than thrown, so a failed fetch surfaces as a
 * null result.
 */
package com.belvevia.cache;

import android.net.http.AndroidHttpClient;

import com.belvevia.model.ChartData;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.GsonFactory;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

public final class ChartRepository {

    private static final String TAG = ChartRepository.class.getSimpleName();
    private static ChartRepository instance = null;
    /**
     * Built while the instance is constructed; httpClient is still null then, so createHttpClient
     * skips the close and assigns the field itself.
     */
    private AndroidHttpClient httpClient = createHttpClient();

    private ChartRepository() {
    }

    public static ChartRepository getInstance() {
        if (instance == null) {
            instance = new ChartRepository();
        }
        return instance;
    }


    /**
     * Closes any earlier client before building a new one with the user agent "android", then
     * registers plain http on port 80 and https on port 443, using the default SSL socket factory
     * with browser-compatible hostname checking.
     */
    protected AndroidHttpClient createHttpClient() {
        if (httpClient != null) {
            httpClient.close();
        }
        httpClient = AndroidHttpClient.newInstance("android", App.getInstance());

        X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        socketFactory.setHostnameVerifier(hostnameVerifier);

        httpClient.getConnectionManager().getSchemeRegistry()
                .register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        httpClient.getConnectionManager().getSchemeRegistry()
                .register(new Scheme("https", socketFactory, 443));
        return httpClient;
    }

    public ChartData fetchChartData(String url) throws URISyntaxException, IOException {
        AppLogger.logInfo(TAG, url);
        HttpGet httpGet = new HttpGet(url);
        httpGet.setHeader("content-type", "text/html;charset=utf-8");
        // Read again on every call rather than kept on the repository.
        String wsseToken = AccountHelper.getWsseToken(App.getInstance());
        httpGet.setHeader("x-wsse", wsseToken);
        httpGet.addHeader("timezone", DateTimeUtils.getTimeZoneId());

        ChartData chartData = null;
        try {
            String response = executeRequest(httpGet);
            // If executeRequest failed it returns null, and Gson maps null input to a null object,
            // so the caller receives null.
            chartData = GsonFactory.getInstance().fromJson(response, ChartData.class);
            AppLogger.logInfo(TAG, response);
        } catch (IOException e) {
            AppLogger.logError(TAG, e.getMessage(), e);
        }
        return chartData;

    }

    private String executeRequest(HttpGet httpGet) throws IOException {
        HttpResponse httpResponse;
        String response = null;
        try {
            httpResponse = httpClient.execute(httpGet);
            response = readResponseBody(httpResponse);
        } catch (Exception e) {
            AppLogger.logError(TAG, e.toString(), e);
        }
        return response;
    }

    private String readResponseBody(HttpResponse httpResponse) {
        InputStream in;
        StringBuilder builder = new StringBuilder("");
        BufferedReader reader = null;

        try {
            in = httpResponse.getEntity().getContent();
            reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so each line is re-ended with "\n": a body
                // "a\r\nb" comes back as "a\nb\n", and an empty body as an empty string.
                builder.append(line).append("\n");
            }
        } catch (IOException e) {
            AppLogger.logError(TAG, e.toString(), e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    AppLogger.logError(TAG, e.toString(), e);
                }
            }
        }
        return builder.toString();
    }
}
