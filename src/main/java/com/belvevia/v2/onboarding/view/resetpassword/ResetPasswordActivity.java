/*
 * Sets up the reset-password host screen. onCreate binds the toolbar and gives it a title and a
 * close icon that acts as Back. The component hooks either reuse a retained ResetPasswordComponent
 * or build a new one from the app and core components, and then inject this activity with it.
 */
package com.belvevia.v2.onboarding.view.resetpassword;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvevia.core.di.ComponentProvider;
import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.v2.di.DependencyGraph;
import com.belvevia.v2.onboarding.di.DaggerResetPasswordComponent;
import com.belvevia.v2.onboarding.di.ResetPasswordComponent;
import com.belvevia.v2.ui.base.App;

import rw.babyl.R;

/**
 * Hosts the reset-password screen and exposes its Dagger component so child fragments can inject
 * from it through getComponent.
 */
public class ResetPasswordActivity extends BaseActivity2 implements ComponentProvider {
    @BindView(R.id.toolbar) Toolbar toolbar;

    private ResetPasswordComponent component;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before initToolbar, because the toolbar field stays null until
        // bound.
        ButterKnife.bind(this);
        initToolbar();
    }

    private void initToolbar() {
        toolbar.setTitle(R.string.onboarding_reset_password_title);
        toolbar.setNavigationIcon(R.drawable.ic_close_white);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The close icon goes through onBackPressed, so it behaves the same as the system
                // Back key.
                ResetPasswordActivity.this.onBackPressed();
            }
        });
    }

    @Override protected void initComponent() {
        // Reuses the component held by the retained provider; the cast fails if that provider
        // holds a different component type.
        component = (ResetPasswordComponent) getRetainedComponentProvider().getComponent();
    }

    @Override protected int getLayoutId() {
        return R.layout.v2_activity_reset_password;
    }

    @Override protected void injectComponent() {
        // Dereferences component, so initComponent or buildComponent must have assigned it first.
        component.inject(this);
    }

    @Override protected void buildComponent() {
        component = DaggerResetPasswordComponent.builder()
                        .appComponent(App.getAppComponent())
                        .coreComponent(DependencyGraph.coreComponent(this))
                        .build();
    }

    public ResetPasswordComponent getComponent() {
        // Returns null until one of the component hooks has assigned the field.
        return component;
    }
}
