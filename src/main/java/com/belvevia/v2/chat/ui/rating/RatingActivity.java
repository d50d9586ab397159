/*
 * Hosts the rating screen and owns the RatingComponent dependency graph for it. Either
 * buildComponent creates a fresh component from the app and core components, or initComponent
 * takes one from the retained provider. injectComponent then injects this activity, and
 * getComponent hands the same instance to anything asking this ComponentProvider. onCreate binds
 * the toolbar and makes its close icon finish the activity.
 */
package com.belvevia.v2.chat.ui.rating;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvevia.core.di.ComponentProvider;
import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.v2.di.DependencyGraph;
import com.belvevia.v2.chat.di.RatingComponent;
import com.belvevia.v2.chat.di.RatingComponentBuilder;
import com.belvevia.v2.chat.di2.AppointmentModule;
import com.belvevia.v2.ui.base.App;

import rw.babyl.R;

public class RatingActivity extends BaseActivity2 implements ComponentProvider {

    @BindView(R.id.toolbar) Toolbar toolbar;

    private RatingComponent component;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding an activity looks views up in its content, so it must follow super.onCreate; a
        // layout without R.id.toolbar makes the binding throw.
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.drawable.ic_close_white);
        toolbar.setTitle(R.string.title_rate_screen);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initComponent() {
        // The cast throws ClassCastException if the retained provider holds a component of another
        // type.
        component = (RatingComponent) getRetainedComponentProvider().getComponent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v2_activity_ask_rating;
    }

    @Override
    protected void injectComponent() {
        // Needs component to be set first by buildComponent or initComponent; a null component
        // throws here.
        component.inject(this);
    }

    @Override
    protected void buildComponent() {
        // Each call builds a new graph with its own AppointmentModule, replacing any component
        // assigned before.
        component = RatingComponentBuilder.builder()
                .appComponent(App.getAppComponent())
                .coreComponent(DependencyGraph.coreComponent(this))
                .appointmentModule(new AppointmentModule())
                .build();
    }

    /**
     * Returns null until buildComponent or initComponent has run.
     */
    @Override
    public RatingComponent getComponent() {
        return component;
    }
}
