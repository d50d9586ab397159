/*
 * Builds the app's networking objects: interceptors that stamp platform and WSSE headers, an
 * OkHttpClient configuration, Retrofit instances and service interfaces for several back ends, and
 * Rx subjects for chat status and alerts. The factories in this package call these methods and
 * feed one result into another: an OkHttpClient built here becomes the client of the Retrofit
 * instances and services, and a GeneralApiService built from the account session backs the WSSE
 * interceptor. platformInterceptor() returns a single shared instance.
 */
package com.belvevia.v2.chat.di2;

import android.os.Build;

import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.chat.net.ChatChannelListener;
import com.belvevia.v2.chat.net.ChatChannelListener.NetworkStatus;
import com.belvevia.v2.chat.net.PendingRequestHolder;
import com.belvevia.v2.chat.net.SyncRequest;
import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.network.MessageAlert;
import com.belvevia.v2.network.NetworkMonitor;
import com.belvevia.v2.onboarding.api.KongAuthenticationService;
import com.belvevia.v2.onboarding.api.OnboardingService;
import com.belvevia.v2.retrofit.chat.api.ChatScriptService;
import com.belvevia.v2.retrofit.general.ConsultationService;
import com.belvevia.v2.retrofit.general.GeneralApiService;
import com.belvevia.v2.retrofit.general.PatientDetailService;
import com.belvevia.v2.retrofit.maps.api.MapsApi;
import com.belvevia.v2.retrofit.maps.api.MapsService;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.subjects.Subject;

public class NetworkModule {

  // Re-sends the request tagged with the client platform and app version.
  static Response addPlatformHeaders(Interceptor.Chain chain) throws IOException {
    // addHeader appends rather than replaces, so a request that already carries one of these
    // headers ends up with two values for it. The platform version is the device's OS release
    // string, and the method and body are copied explicitly onto the rebuilt request.
    Request request = chain.request();
    return chain.proceed(
        request.newBuilder()
            .addHeader("X-Platform", "Android")
            .addHeader("X-Platform-Version", Build.VERSION.RELEASE)
            .addHeader("X-App-Version", "3.1.0")
            .method(request.method(), request.body())
            .build());
  }

  // Re-sends the request with the WSSE authentication header attached.
  static Response addWsseHeader(GeneralApiService credentials, Interceptor.Chain chain) throws IOException {
    // header() replaces any existing x-wsse value, so a request intercepted again still carries
    // only one. The value is requested from the credentials on every request and is not cached
    // here.
    return chain.proceed(
        chain.request()
            .newBuilder()
            .header("x-wsse", credentials.getWsseHeader())
            .build());
  }

  Interceptor platformInterceptor() {
    // Returns the same stateless singleton each time, so every client built with it shares one
    // instance.
    return PlatformInterceptor.instance();
  }

  Interceptor wsseInterceptor(GeneralApiService credentials) {
    return WsseInterceptor.create(credentials);
  }

  HttpLoggingInterceptor loggingInterceptor() {
    // Level NONE disables header and body logging; raise it here to see traffic.
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
    return interceptor;
  }

  OkHttpClient okHttpClient(Interceptor platformInterceptor,
      HttpLoggingInterceptor loggingInterceptor,
      List<Interceptor> interceptors) {
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    // The platform interceptor is an application interceptor, so it runs once per call before
    // OkHttp's retry and redirect handling; the logging and extra interceptors are network
    // interceptors and run for each network hop, including redirects. Read and connect timeouts
    // are 30 seconds each, and the write timeout keeps OkHttp's default.
    clientBuilder.addInterceptor(platformInterceptor)
        .addNetworkInterceptor(loggingInterceptor)
        .readTimeout(30, TimeUnit.SECONDS)
        .connectTimeout(30, TimeUnit.SECONDS);
    // Extra interceptors run after the logging interceptor in list order, so headers they add do
    // not appear in the log; an empty list leaves only the platform and logging interceptors.
    for(Interceptor interceptor: interceptors) {
      clientBuilder.addNetworkInterceptor(interceptor);
    }
    return clientBuilder.build();
  }


  Retrofit retrofit(OkHttpClient httpClient, EnvironmentConfig config) {
    // validateEagerly(false) defers checking a service interface until one of its methods is first
    // invoked, so a bad annotation surfaces at call time rather than in create(). Gson converts
    // bodies, and the RxJava adapter lets methods return Observables.
    return new Retrofit.Builder()
        .baseUrl(config.getBaseUrl())
        .validateEagerly(false)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .client(httpClient)
        .build();
  }

  OnboardingService onboardingService(Retrofit retrofit) {
    // Requests go to whatever base URL and client the passed Retrofit carries.
    return retrofit.create(OnboardingService.class);
  }


  PendingRequestHolder chatClient() {
    return new PendingRequestHolder();
  }

  GeneralApiService wsseCredentials(AccountSession accountSession) {
    // The WSSE id, WSSE token and Kong access token are read from the session when this runs, in
    // that argument order.
    return new GeneralApiService(accountSession.getWsseId(), accountSession.getWsseToken(),
        accountSession.getKongAccessToken());
  }

  Gson gson() {
    return new Gson();
  }

  ChatScriptService chatScriptService(OkHttpClient platformHttpClient, EnvironmentConfig config) {
    // Builds its own Retrofit on the chat-script base URL rather than using a shared Retrofit, so
    // only the OkHttpClient is shared with other services.
    return new Retrofit.Builder()
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .baseUrl(config.getChatScriptBaseUrl())
        .addConverterFactory(GsonConverterFactory.create())
        .client(platformHttpClient)
        .build()
        .create(ChatScriptService.class);
  }

  KongAuthenticationService kongAuthenticationService(OkHttpClient httpClient, EnvironmentConfig config) {
    // Same converter and adapter setup as retrofit(), but on the Kong base URL.
    return new Retrofit.Builder()
        .baseUrl(config.getKongBaseUrl())
        .validateEagerly(false)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .client(httpClient)
        .build()
        .create(KongAuthenticationService.class);
  }

  Retrofit mapsRetrofit(OkHttpClient httpClient) {
    // Uses a fixed Maps host instead of a config URL and adds no RxJava adapter, so services
    // created from it use only Retrofit's built-in call adapters.
    return new Retrofit.Builder()
        .baseUrl("https://maps.googleapis.com")
        .addConverterFactory(GsonConverterFactory.create())
        .client(httpClient)
        .build();
  }

  ConsultationService consultationService(OkHttpClient httpClient, EnvironmentConfig config) {
    // Shares the main base URL but is built without the RxJava call adapter.
    return new Retrofit.Builder()
        .baseUrl(config.getBaseUrl())
        .addConverterFactory(GsonConverterFactory.create())
        .client(httpClient)
        .build()
        .create(ConsultationService.class);
  }

  PatientDetailService patientDetailService(Retrofit retrofit) {
    return retrofit.create(PatientDetailService.class);
  }

  MapsService mapsService(Retrofit retrofit) {
    return retrofit.create(MapsService.class);
  }

  public Subject<NetworkStatus, NetworkStatus> chatMessageSubject() {
    // PublishSubject delivers only items emitted after a subscriber attaches; earlier status
    // values are not replayed.
    return rx.subjects.PublishSubject.create();
  }

  public Subject<SyncRequest, SyncRequest> chatEventSubject() {
    return rx.subjects.PublishSubject.create();
  }

  MapsApi mapsApi(Retrofit retrofit, MapsService mapsService,
      EnvironmentConfig config) {
    // The Maps API key is read from the environment config on each call.
    return new MapsApi(retrofit, mapsService, config.getMapsApiKey());
  }

  ChatChannelListener chatRepository(Subject<MessageAlert, MessageAlert> alertSubject,
      Subject<NetworkStatus, NetworkStatus> messageSendRefresh, NetworkMonitor networkMonitor) {
    // The listener is handed both subjects and the network monitor rather than creating them.
    return new ChatChannelListener(alertSubject, messageSendRefresh, networkMonitor);
  }

  Subject<MessageAlert, MessageAlert> alertSubject() {
    return rx.subjects.PublishSubject.create();
  }

  Observable<MessageAlert> alertObservable(Subject<MessageAlert, MessageAlert> alertSubject) {
    // asObservable hides the Subject, so consumers can subscribe to alerts but cannot push new
    // ones.
    return alertSubject.asObservable();
  }
}
