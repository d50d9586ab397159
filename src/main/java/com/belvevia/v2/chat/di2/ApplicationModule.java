/*
 * Holds the App instance and builds application-wide objects from it: preferences, schedulers,
 * resources, assets, empty sparse arrays, the default event bus and two Picasso image loaders.
 * Each method builds or looks up its value on every call. Whether one instance is kept depends on
 * how callers use these methods.
 */
package com.belvevia.v2.chat.di2;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.SparseArray;

import com.belvevia.core.chat.model.CachedChat;
import com.belvevia.common.recycler.adapter.MessageViewTypes;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.scheduling.SchedulerProvider;
import com.belvevia.v2.ui.base.App;

import org.greenrobot.eventbus.EventBus;

public class ApplicationModule {
  private final App app;

  public ApplicationModule(App app) {
    this.app = app;
  }

  public App getApp() {
    return app;
  }

  public AppPreferences provideEnvironment() {
    return AppPreferences.getInstance();
  }

  public SchedulerProvider provideSchedulers() {
    // Pairs RxJava's io scheduler with the Android main-thread scheduler, in that order, and wraps
    // them in a new SchedulerProvider on each call.
    return new SchedulerProvider(rx.schedulers.Schedulers.io(), rx.android.schedulers.AndroidSchedulers.mainThread());
  }

  public Resources provideResources(App app) {
    return app.getResources();
  }

  public SparseArray<MessageViewTypes> provideViewHolders() {
    // Each call returns a new empty map, so callers that want one shared registry must share a
    // single instance.
    return new SparseArray<MessageViewTypes>();
  }

  public SparseArray<CachedChat> provideViewFactories() {
    return new SparseArray<CachedChat>();
  }

  public EventBus provideEventBus() {
    // EventBus.getDefault returns one process-wide bus, so every EventBus obtained here is the
    // same instance.
    return EventBus.getDefault();
  }

  public com.squareup.picasso.Picasso provideHttpClient(App app, okhttp3.Interceptor endpoints) {
    // The endpoints value is attached to a new okhttp3.OkHttpClient client each call; nothing is shared between
    // calls.
    okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder().addInterceptor(endpoints).build();
    return new com.squareup.picasso.Picasso.Builder(app).downloader(new com.jakewharton.picasso.OkHttp3Downloader(client)).build();
  }

  public com.squareup.picasso.Picasso provideBasicHttpClient(App app) {
    return new com.squareup.picasso.Picasso.Builder(app).build();
  }

  public AssetManager provideAssets(Resources resources) {
    return resources.getAssets();
  }
}
