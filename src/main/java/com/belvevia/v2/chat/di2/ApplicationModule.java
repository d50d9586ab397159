package com.belvevia.v2.chat.di2;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.SparseArray;

import com.belvevia.core.chat.adapter.CachedChat;
import com.belvevia.core.chat.adapter.MessageViewTypes;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.scheduling.SchedulerProvider;
import com.belvevia.v2.ui.base.App;

import org.greenrobot.eventbus.EventBus;

public class ApplicationModule {
  private final App app;

  /**
   * app is not checked for null; AppFactory rejects it later when it is provided.
   */
  public ApplicationModule(App app) {
    this.app = app;
  }

  public App getApp() {
    return app;
  }

  public AppPreferences provideEnvironment() {
    // Returns the process-wide AppPreferences instance, so all consumers share it.
    return AppPreferences.getInstance();
  }

  public SchedulerProvider provideSchedulers() {
    return new SchedulerProvider(h.g.a_2.b(), h.a.b.a_2.a());
  }

  public Resources provideResources(App app) {
    return app.getResources();
  }

  /**
   * Each call returns a new empty SparseArray, so callers must keep and fill their own instance.
   */
  public SparseArray<MessageViewTypes> provideViewHolders() {
    return new SparseArray<MessageViewTypes>();
  }

  public SparseArray<CachedChat> provideViewFactories() {
    return new SparseArray<CachedChat>();
  }

  public EventBus provideEventBus() {
    // Uses the default EventBus, so every consumer shares one bus across the process.
    return EventBus.getDefault();
  }

  public com.k.a.t provideHttpClient(App app, e.t endpoints) {
    // The endpoints value is attached to a new e.w client each call; nothing is shared between
    // calls.
    e.w client = new e.w.a_2().a(endpoints).a();
    return new com.k.a.t.a_2(app).a(new com.g.a.a_2(client)).a();
  }

  public com.k.a.t provideBasicHttpClient(App app) {
    return new com.k.a.t.a_2(app).a();
  }

  public AssetManager provideAssets(Resources resources) {
    return resources.getAssets();
  }
}
