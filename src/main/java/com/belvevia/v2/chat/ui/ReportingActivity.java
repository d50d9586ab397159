/*
 * Hosts the reporting screen and owns its ReportingComponent. The component is set either by
 * buildComponent, which wires a new one from the app and core components with a fresh IssueModule,
 * or by initComponent, which reuses a retained one. getComponent and getReportingComponent hand
 * out that same instance.
 */
package com.belvevia.v2.chat.ui;

import com.belvevia.core.di.ComponentProvider;
import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.v2.di.DependencyGraph;
import com.belvevia.v2.di.component.ReportingComponent;
import com.belvevia.v2.di.component.ReportingComponentBuilder;
import com.belvevia.v2.chat.di2.IssueModule;
import com.belvevia.v2.ui.base.App;

import rw.babyl.R;

public class ReportingActivity extends BaseActivity2 implements ComponentProvider
{

    private ReportingComponent component;

    @Override
    public Object getComponent()
    {
        // Returns null until buildComponent or initComponent has run.
        return getReportingComponent();
    }

    @Override
    protected void initComponent()
    {
        // The cast assumes the retained provider holds a ReportingComponent; anything else throws
        // ClassCastException.
        component = (ReportingComponent) getRetainedComponentProvider().getComponent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reporting;
    }

    @Override
    protected void injectComponent() {
        // component must already be set by buildComponent or initComponent, or this throws
        // NullPointerException.
        component.inject(this);
    }

    @Override
    protected void buildComponent() {
        component = ReportingComponentBuilder.builder().appComponent(App.getAppComponent()).coreComponent(
                DependencyGraph.coreComponent(this)).issueModule(new IssueModule()).build();
    }

    public ReportingComponent getReportingComponent()
    {
        return component;
    }
}
