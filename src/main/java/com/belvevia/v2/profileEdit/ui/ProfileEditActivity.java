/*
 * Hosts the profile edit layout and manages a ProfileEditComponent through BaseActivity2's hooks,
 * adding a ChatModelModule when it builds a new one. Results from started activities with request
 * codes 1 or 2 are wrapped in an ActivityResultEvent. They are posted on the EventBus from
 * eventBusProvider, so subscribers on the bus receive them.
 */
package com.belvevia.v2.profileEdit.ui;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.belvevia.core.di.ComponentProvider;
import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.v2.di.DependencyGraph;
import com.belvevia.v2.chat.di.DaggerProfileEditComponent;
import com.belvevia.v2.chat.di.ProfileEditComponent;
import com.belvevia.v2.chat.di2.ChatModelModule;
import com.belvevia.v2.profileEdit.model.ActivityResultEvent;
import com.belvevia.v2.ui.base.App;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import rw.babyl.R;

public class ProfileEditActivity extends BaseActivity2 implements ComponentProvider {

  /**
   * Read only in onActivityResult, where get() is called for each forwarded result, so it must be
   * set before any result arrives.
   */
  Provider<EventBus> eventBusProvider;
  private ProfileEditComponent component;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
  }

  @Override protected void initComponent() {
    this.component =
        ((ProfileEditComponent) this.getRetainedComponentProvider().getComponent());
  }

  @Override protected int getLayoutId() {
    return R.layout.v2_activity_profile_edit;
  }

  @Override protected void injectComponent() {
    component.inject(this);
  }

  @Override protected void buildComponent() {
    component = DaggerProfileEditComponent.builder()
        .appComponent(App.getAppComponent())
        .coreComponent(DependencyGraph.coreComponent(this))
        .chatModelModule(new ChatModelModule())
        .build();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Picker results are forwarded to the event bus.
    switch (requestCode) {
      case 1:
        eventBusProvider.get()
            .post(new ActivityResultEvent(requestCode, resultCode, data));
        break;
      case 2:
        eventBusProvider.get()
            .post(new ActivityResultEvent(requestCode, resultCode, data));
        break;
    }
  }

  public ProfileEditComponent getComponent() {
    return component;
  }
}
