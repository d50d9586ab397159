/*
 * Hosts the queue screen and owns its QueueComponent. The component is either built from the app
 * and core components or taken from the retained component provider, then used to inject the
 * activity and exposed through getComponent.
 */
package com.belvevia.v2.onboarding.view;

import android.content.Context;
import android.content.Intent;

import com.belvevia.core.di.ComponentProvider;
import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.v2.di.DependencyGraph;
import com.belvevia.v2.onboarding.di.DaggerQueueComponent;
import com.belvevia.v2.onboarding.di.QueueComponent;
import com.belvevia.v2.ui.base.App;

import rw.babyl.R;

public class QueueActivity extends BaseActivity2 implements ComponentProvider {

  private QueueComponent onboardingComponent;

  @Override public Object getComponent() {
    return getOnboardingComponent();
  }

  /**
   * Works from any Context, including one that is not an activity, because NEW_TASK is set.
   */
  public static void start(Context context) {
    Intent starter = new Intent(context, QueueActivity.class);
    // Clearing the task and starting a new one leaves this as the only activity in it, so back
    // does not return to earlier screens of that task.
    starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(starter);
  }

  @Override protected void initComponent() {
    onboardingComponent = (QueueComponent) getRetainedComponentProvider().getComponent();
  }

  @Override protected int getLayoutId() {
    return R.layout.v2_activity_queue;
  }

  @Override protected void injectComponent() {
    onboardingComponent.inject(this);
  }

  @Override protected void buildComponent() {
    onboardingComponent = DaggerQueueComponent.builder()
        .appComponent(App.getAppComponent())
        .coreComponent(DependencyGraph.coreComponent(this))
        .build();
  }

  public QueueComponent getOnboardingComponent() {
    return onboardingComponent;
  }
}
