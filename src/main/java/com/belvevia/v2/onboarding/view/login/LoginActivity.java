/*
 * Hosts the login screen with a back-arrow toolbar and hands an OnboardingComponent to child code
 * through ComponentProvider. The component field is filled in one of two ways: buildComponent
 * creates a fresh Dagger graph from the app and core components, or initComponent takes the one
 * held by the retained component provider. injectComponent dereferences that field, so one of the
 * other two hooks must run before it.
 */
package com.belvevia.v2.onboarding.view.login;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.core.di.ComponentProvider;
import com.belvevia.v2.di.DependencyGraph;
import com.belvevia.v2.onboarding.di.OnboardingComponent;
import com.belvevia.v2.onboarding.di.DaggerOnboardingComponent;
import com.belvevia.v2.ui.base.App;

import rw.babyl.R;

public class LoginActivity extends BaseActivity2 implements ComponentProvider {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private OnboardingComponent presenterComponent;

    @Override
    public Object getComponent() {
        // Returns the same object as getPresenterComponent, which is null until buildComponent or
        // initComponent has run.
        return getPresenterComponent();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setupToolbar();
    }

    private void setupToolbar() {
        toolbar.setTitle(R.string.onboarding_signin_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // A click reaches onNavigationClicked, which behaves like the system back button.
        toolbar.setNavigationOnClickListener(NavigationClickListener.create(this));
    }

    final void onNavigationClicked(final View view) {
        onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v2_activity_login;
    }

    @Override
    protected void injectComponent() {
        presenterComponent.inject(this);
    }

    @Override
    protected void buildComponent() {
        presenterComponent = DaggerOnboardingComponent.builder()
                                                       .appComponent(App.getAppComponent())
                                                       .coreComponent(DependencyGraph.coreComponent(this))
                                                       .build();
    }

    @Override
    protected void initComponent() {
        // The cast assumes the retained provider holds an OnboardingComponent; any other object
        // throws ClassCastException.
        presenterComponent = (OnboardingComponent) getRetainedComponentProvider().getComponent();
    }

    public OnboardingComponent getPresenterComponent() {
        return presenterComponent;
    }
}
