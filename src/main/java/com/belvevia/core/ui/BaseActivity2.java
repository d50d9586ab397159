/*
 * Drives the component life cycle of a screen: onCreate either restores a retained component or
 * builds one, then injects, then inflates, and onRetainCustomNonConfigurationInstance hands the
 * provider's component to the next instance. Subclasses fill in the four abstract steps, with
 * initComponent reading getRetainedComponentProvider.
 */
package com.belvevia.core.ui;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.test.espresso.idling.CountingIdlingResource;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.belvevia.core.di.ComponentProvider;

/**
 * Base of the v2 screens. Before the layout is set it either takes back the Dagger component kept
 * over a configuration change ({@link #initComponent()}) or builds a new one
 * ({@link #buildComponent()}), then injects the screen ({@link #injectComponent()}), so fragments
 * inflated with the layout can already inject from it. The component of a screen that is a
 * {@link ComponentProvider} is kept over configuration changes. v2 screens draw their own toolbar,
 * so the window gets no action bar.
 */
public abstract class BaseActivity2 extends AppCompatActivity {

    /**
     * Never counted here; subclasses and tests reach it through getIdlingResource.
     */
    private CountingIdlingResource idlingResource;
    private RetainedComponent retainedComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, which is why this comes
        // before the layout below.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        Object retained = getLastCustomNonConfigurationInstance();
        // A retained object of another type, or one with a null component, falls back to building
        // anew; on a first start the retained object is null.
        if (retained instanceof RetainedComponent
                && ((RetainedComponent) retained).getComponent() != null) {
            retainedComponent = (RetainedComponent) retained;
            initComponent();
        } else {
            buildComponent();
        }
        // Runs on both paths and before setContentView, so fragments created from the layout can
        // inject from a ready component.
        injectComponent();

        setContentView(getLayoutId());
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Screens that are not a ComponentProvider, or whose component is still null, retain
        // nothing and build a new component after rotation.
        if (this instanceof ComponentProvider) {
            Object component = ((ComponentProvider<?>) this).getComponent();
            if (component != null) {
                return new RetainedComponent(component);
            }
        }
        return null;
    }

    /**
     * The component kept from the previous instance of this screen; set only while
     * {@link #initComponent()} may be called.
     */
    protected ComponentProvider<Object> getRetainedComponentProvider() {
        return retainedComponent;
    }

    public CountingIdlingResource getIdlingResource() {
        return idlingResource;
    }

    /**
     * Lets UI tests wait while the screen counts work in progress.
     */
    public void setIdlingResource(CountingIdlingResource idlingResource) {
        this.idlingResource = idlingResource;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Takes the component from {@link #getRetainedComponentProvider()}.
     */
    protected abstract void initComponent();

    /**
     * Builds a new component for this screen.
     */
    protected abstract void buildComponent();

    /**
     * Injects this screen from its component.
     */
    protected abstract void injectComponent();

    /**
     * Holds a component over a configuration change.
     */
    private static final class RetainedComponent implements ComponentProvider<Object> {

        private final Object component;

        RetainedComponent(Object component) {
            this.component = component;
        }

        @Override
        public Object getComponent() {
            return component;
        }
    }
}
