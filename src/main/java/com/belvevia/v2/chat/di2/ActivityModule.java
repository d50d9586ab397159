/*
 * Hands out objects taken from one BaseActivity2: the activity, its fragment manager and inflater,
 * and a CountingIdlingResource kept on the activity so every caller shares it. Apart from the
 * idling resource, nothing is cached here, and each method asks the activity when called.
 */
package com.belvevia.v2.chat.di2;

import android.content.Context;
import android.support.test.espresso.idling.CountingIdlingResource;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;

import com.belvevia.core.ui.BaseActivity2;

import io.palaima.debugdrawer.DebugDrawer;
import io.palaima.debugdrawer.base.DebugModule;

/**
 * What a v2 screen gives its components: the activity itself, its context, fragment manager and
 * layout inflater, the idling resource UI tests wait on, and the debug drawer.
 */
public class ActivityModule {
    private final BaseActivity2 activity;

    public ActivityModule(BaseActivity2 activity) {
        this.activity = activity;
    }

    public BaseActivity2 provideActivity() {
        return activity;
    }

    /**
     * The activity is itself the Context, so anything holding this value holds the activity.
     */
    public Context context() {
        return activity;
    }

    public FragmentManager fragmentManager() {
        return activity.getSupportFragmentManager();
    }

    public LayoutInflater layoutInflater() {
        return activity.getLayoutInflater();
    }

    /**
     * The screen's idling resource, made on first use when the screen has none yet.
     */
    public CountingIdlingResource idlingResource() {
        // Storing the new resource on the activity makes later calls, from any component, return
        // the same instance, named after the activity's simple class name.
        CountingIdlingResource idlingResource = activity.getIdlingResource();
        if (idlingResource == null) {
            idlingResource = new CountingIdlingResource(activity.getClass().getSimpleName());
            activity.setIdlingResource(idlingResource);
        }
        return idlingResource;
    }

    /**
     * Builds a new drawer on each call, using the activity parameter rather than the field.
     */
    public DebugDrawer apiClient(BaseActivity2 activity, DebugModule[] modules) {
        return new DebugDrawer.Builder(activity).modules(modules).build();
    }
}
