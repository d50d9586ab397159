/*
 * Hosts FacebookRegistrationFragment and supplies its FacebookRegistrationComponent through
 * ComponentProvider. On first creation it reads the facebook_access_token extra and hands it to
 * the fragment through newInstance. The component comes from one of two sources: initComponent
 * takes it from a retained provider, and buildComponent creates a new DaggerOnboardingComponent.
 * injectComponent and getComponent both need one of them to have run first. The toolbar's back
 * arrow calls onBackPressed.
 */
package com.belvevia.v2.onboarding.view.facebook;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.core.di.ComponentProvider;
import com.belvevia.v2.di.DependencyGraph;
import com.belvevia.v2.onboarding.di.FacebookRegistrationComponent;
import com.belvevia.v2.onboarding.di.DaggerOnboardingComponent;
import com.belvevia.v2.ui.base.App;
import com.facebook.AccessToken;

import rw.babyl.R;

public class FacebookRegistrationActivity extends BaseActivity2 implements ComponentProvider<FacebookRegistrationComponent> {

    private FacebookRegistrationComponent component;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before setupToolbar, which uses the toolbar field.
        ButterKnife.bind(this);
        setupToolbar();
        // After recreation the fragment manager restores the existing fragment, and replacing it
        // again would discard that fragment's state.
        if (savedInstanceState == null) {
            // The token is passed on as it is, even if the extra is missing.
            AccessToken accessToken = getIntent().getParcelableExtra("facebook_access_token");
            FacebookRegistrationFragment fragment = FacebookRegistrationFragment.newInstance(accessToken);
            getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_layout_facebook_registration_fragment_container,
                    fragment,
                    FacebookRegistrationFragment.class.getSimpleName())
                .commit();
        }
    }

    private void setupToolbar() {
        toolbar.setTitle(R.string.onboarding_signup_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(this::onNavigateUp);
    }

    final void onNavigateUp(View view) { onBackPressed(); }

    @Override
    protected void initComponent() {
        // The cast assumes the retained provider holds a FacebookRegistrationComponent.
        component = (FacebookRegistrationComponent) getRetainedComponentProvider().getComponent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v2_activity_facebook_registration;
    }

    @Override
    protected void injectComponent() {
        component.inject(this);
    }

    @Override
    protected void buildComponent() {
        // This is assigned to a FacebookRegistrationComponent field without a cast, so the built
        // DaggerOnboardingComponent must implement that type.
        component = DaggerOnboardingComponent.builder()
                .appComponent(App.getAppComponent())
                .coreComponent(DependencyGraph.coreComponent(this))
                .build();
    }

    @Override
    public FacebookRegistrationComponent getComponent() {
        return component;
    }
}
