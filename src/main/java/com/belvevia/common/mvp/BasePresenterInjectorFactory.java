/*
 * Lets Dagger fill a BaseActivity2 through a setter, since the idling resource is set by calling
 * setIdlingResource rather than by assigning a field.
 */
package com.belvevia.common.mvp;

import android.support.test.espresso.idling.CountingIdlingResource;
import android.support.v7.app.AppCompatActivity;

import com.belvevia.core.ui.BaseActivity2;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger members injector for BaseActivity2: the supertype members, then the idling resource.
 */
public final class BasePresenterInjectorFactory implements MembersInjector<BaseActivity2> {
    /**
     * Injects the AppCompatActivity members, which always run before this class's own.
     */
    private final MembersInjector<AppCompatActivity> supertypeInjector;
    /**
     * A CountingIdlingResource from the Espresso idling library lets tests wait while the activity
     * reports busy work.
     */
    private final Provider<CountingIdlingResource> idlingResourceProvider;

    public BasePresenterInjectorFactory(MembersInjector<AppCompatActivity> supertypeInjector,
            Provider<CountingIdlingResource> idlingResourceProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert idlingResourceProvider != null;
        this.idlingResourceProvider = idlingResourceProvider;
    }

    @Override
    public void injectMembers(BaseActivity2 instance) {
        // A null instance is rejected before either injection step runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // get runs on every injection, so each activity receives whatever the provider returns at
        // that moment.
        instance.setIdlingResource(idlingResourceProvider.get());
    }

    public static MembersInjector<BaseActivity2> create(
            MembersInjector<AppCompatActivity> supertypeInjector,
            Provider<CountingIdlingResource> idlingResourceProvider) {
        return new BasePresenterInjectorFactory(supertypeInjector, idlingResourceProvider);
    }
}
