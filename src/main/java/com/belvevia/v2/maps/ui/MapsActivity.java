/*
 * Hosts the map fragment, owns the toolbar that the fragment uses, and supplies the MapsComponent
 * that the fragment injects itself from. It forwards permission results and successful activity
 * results to the fragment with id fragment_map. Both the permission request and the
 * location-settings resolution are started on this activity rather than on the fragment.
 */
package com.belvevia.v2.maps.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvevia.core.di.ComponentProvider;
import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.v2.di.DependencyGraph;
import com.belvevia.v2.chat.di.AppComponentBuilder;
import com.belvevia.v2.chat.di.MapsComponent;
import com.belvevia.v2.chat.di2.GoogleApiModule;
import com.belvevia.v2.ui.base.App;

import rw.babyl.R;

public class MapsActivity extends BaseActivity2 implements ComponentProvider {

    @BindView(R.id.toolbar) Toolbar toolbar;
    private MapsComponent component;

    @Override
    public Object getComponent() {
        return getMapsComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The search menu is inflated into this toolbar here, and the fragment later looks up the
        // search action in this toolbar's menu during onActivityCreated.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);
        toolbar.setTitle(R.string.title_maps_screen);
        toolbar.inflateMenu(R.menu.menu_item_search);
    }

    final void onNavigationClicked(View v) {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is forwarded, so a declined settings resolution never reaches the
        // fragment and no network location request is made.
        if (resultCode == Activity.RESULT_OK) {
            Fragment fragment = getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_map);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is forwarded whatever its request code, and the fragment filters
        // on code 99.
        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.fragment_map);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void initComponent() {
        // This reuses the component kept by the retained provider instead of building a new one.
        component = (MapsComponent) getRetainedComponentProvider().getComponent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v2_activity_maps;
    }

    @Override
    protected void injectComponent() {
        component.inject(this);
    }

    @Override
    protected void buildComponent() {
        // A new component is assembled from the core graph, a fresh Google API module and the app
        // component.
        component = AppComponentBuilder.builder()
                .coreComponent(DependencyGraph.coreComponent(this))
                .googleApiModule(new GoogleApiModule())
                .appComponent(App.getAppComponent())
                .build();
    }

    public MapsComponent getMapsComponent() {
        return component;
    }
}
