/*
 * initComponent takes the component kept by the retained component provider, and buildComponent
 * makes a new one from the app and core components. Either one must run before injectComponent,
 * and getComponent then hands that same instance to the fragment. The toolbar is set up on every
 * creation, but the fragment is added only on the first one. Each of start, resume, pause and stop
 * is passed on to the debug drawer when getDebugDrawer yields one.
 */
package com.belvevia.v2.onboarding.view.registration;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.belvevia.core.di.ComponentProvider;
import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.v2.di.DependencyGraph;
import com.belvevia.v2.onboarding.di.DaggerOnboardingComponent;
import com.belvevia.v2.onboarding.di.OnboardingComponent;
import com.belvevia.v2.ui.base.App;

import dagger.Lazy;
import io.palaima.debugdrawer.DebugDrawer;

import rw.babyl.R;

/**
 * Hosts the sign-up screen (RegistrationFragment) under a toolbar whose back arrow leaves it, and
 * owns the onboarding component the fragment injects from. The debug drawer, when the build has
 * one, follows the screen's lifecycle.
 */
public class RegistrationActivity extends BaseActivity2 implements ComponentProvider<OnboardingComponent> {

    /**
     * May be null; getDebugDrawer then returns null and every lifecycle hook skips the drawer.
     * Lazy defers building the drawer until the first hook calls get.
     */
    Lazy<DebugDrawer> lifecycleHolder;

    private OnboardingComponent component;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.onboarding_signup_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(ActivityClickForwarder.create(this));

        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_layout_registration_fragment_container, new RegistrationFragment(),
                            RegistrationFragment.class.getSimpleName())
                    .commit();
        }
    }

    /**
     * The toolbar's back arrow does exactly what the system Back key does, so onBackPressed
     * decides how the screen is left.
     */
    final void onNavigationClicked(View view) {
        onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        DebugDrawer debugDrawer = getDebugDrawer();
        if (debugDrawer != null) {
            debugDrawer.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugDrawer debugDrawer = getDebugDrawer();
        if (debugDrawer != null) {
            debugDrawer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugDrawer debugDrawer = getDebugDrawer();
        if (debugDrawer != null) {
            debugDrawer.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugDrawer debugDrawer = getDebugDrawer();
        if (debugDrawer != null) {
            debugDrawer.onStop();
        }
    }

    /**
     * Returns null both when no Lazy is set and when its get yields null, so every caller checks
     * for null.
     */
    private DebugDrawer getDebugDrawer() {
        return lifecycleHolder != null ? lifecycleHolder.get() : null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v2_activity_registration;
    }

    @Override
    protected void initComponent() {
        // Reuses the retained component instead of building one. The cast throws
        // ClassCastException if the provider holds any other component type.
        component = (OnboardingComponent) getRetainedComponentProvider().getComponent();
    }

    @Override
    protected void buildComponent() {
        // The new component depends on the app-wide component and on the core component made for
        // this activity.
        component = DaggerOnboardingComponent.builder()
                .appComponent(App.getAppComponent())
                .coreComponent(DependencyGraph.coreComponent(this))
                .build();
    }

    @Override
    protected void injectComponent() {
        // Throws NullPointerException if neither initComponent nor buildComponent has set
        // component first.
        component.inject(this);
    }

    @Override
    public OnboardingComponent getComponent() {
        // The fragment injects from this instance, so it must be set before the fragment's
        // injectDependencies runs.
        return component;
    }
}
