/*
 * Per-activity graph contract that exposes the base activity, a Context, the fragment manager, a
 * layout inflater, a DebugDrawer and an Espresso CountingIdlingResource;
 * DependencyGraph.coreComponent builds a new one for each activity passed in.
 */
package com.belvevia.v2.chat.di;

import android.content.Context;
import android.support.test.espresso.idling.CountingIdlingResource;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;

import com.belvevia.core.ui.BaseActivity2;

public interface CoreComponent {

    BaseActivity2 getAppDependencies();

    Context getContext();

    io.palaima.debugdrawer.DebugDrawer getRxSchedulers();

    FragmentManager getFragmentManager();

    LayoutInflater getLayoutInflater();

    CountingIdlingResource getIdlingResource();
}
