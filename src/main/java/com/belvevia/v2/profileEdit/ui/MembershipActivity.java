/*
 * Hosts the membership details layout and manages its MembershipComponent through BaseActivity2's
 * hooks. buildComponent creates one from the app component, the core component and a
 * PlaceholderModule, while initComponent takes the retained component instead. injectComponent
 * injects this activity from whichever component was set. getComponent exposes it to anything
 * using the activity as a ComponentProvider.
 */
package com.belvevia.v2.profileEdit.ui;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.belvevia.core.di.ComponentProvider;
import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.v2.di.DependencyGraph;
import com.belvevia.v2.chat.di.DaggerMembershipComponent;
import com.belvevia.v2.chat.di.MembershipComponent;
import com.belvevia.v2.chat.di2.PlaceholderModule;
import com.belvevia.v2.ui.base.App;

import rw.babyl.R;

public class MembershipActivity extends BaseActivity2 implements ComponentProvider {

  private MembershipComponent component;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
  }

  @Override protected void initComponent() {
    // The cast assumes the retained component is a MembershipComponent; any other type throws
    // ClassCastException.
    this.component =
        ((MembershipComponent) this.getRetainedComponentProvider().getComponent());
  }

  @Override protected int getLayoutId() {
    return R.layout.v2_activity_membership_details;
  }

  @Override protected void injectComponent() {
    component.inject(this);
  }

  @Override protected void buildComponent() {
    component = DaggerMembershipComponent.builder()
        .appComponent(App.getAppComponent())
        .coreComponent(DependencyGraph.coreComponent(this))
        .placeholderModule(new PlaceholderModule())
        .build();
  }

  public MembershipComponent getComponent() {
    return component;
  }
}
