/*
 * Builds HomePagerAdapter for dependency injection. It obtains a FragmentManager from its
 * provider, constructs the adapter with it, and then runs the members injector on the new
 * instance.
 */
package com.belvevia.v2.home.adapter;

import android.support.v4.app.FragmentManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePagerAdapter_Factory implements Factory<HomePagerAdapter> {
  private final MembersInjector<HomePagerAdapter> parentInjector;
  private final Provider<FragmentManager> fragmentManagerProvider;

  public HomePagerAdapter_Factory(MembersInjector<HomePagerAdapter> parentInjector, Provider<FragmentManager> fragmentManagerProvider) {  
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert fragmentManagerProvider != null;
    this.fragmentManagerProvider = fragmentManagerProvider;
  }

  @Override
  public HomePagerAdapter get() {  
    // Each get() makes a new adapter, and so a fresh set of tab fragments as well.
    HomePagerAdapter instance = new HomePagerAdapter(fragmentManagerProvider.get());
    // Member injection runs after construction because fields can be set only on an existing
    // instance.
    parentInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<HomePagerAdapter> create(MembersInjector<HomePagerAdapter> parentInjector, Provider<FragmentManager> fragmentManagerProvider) {  
    return new HomePagerAdapter_Factory(parentInjector, fragmentManagerProvider);
  }
}
