/*
 * Dagger members injector for SettingsActivity: it injects the BaseActivity members first, then
 * sets the utilities field from the IntentFactory provider.
 */
package com.belvevia.activity.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.belvevia.activity.BaseActivity;
import com.belvevia.v2.util.IntentFactory;

public final class SettingsActivityInjector implements MembersInjector<SettingsActivity> {
    private final MembersInjector<BaseActivity> baseInjector;
    private final Provider<IntentFactory> utilsProvider;

    /**
     * The asserts only take effect when Java assertions are enabled; otherwise null arguments are
     * stored and surface later as failures inside injectMembers.
     */
    public SettingsActivityInjector(MembersInjector<BaseActivity> baseInjector, Provider<IntentFactory> utilsProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert utilsProvider != null;
        this.utilsProvider = utilsProvider;
    }

    @Override
    public void injectMembers(SettingsActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        baseInjector.injectMembers(instance);
        // The provider is asked for a value on every injection, and logout uses the field it sets
        // to build its home intent.
        instance.utilities = utilsProvider.get();
    }

    public static MembersInjector<SettingsActivity> create(MembersInjector<BaseActivity> baseInjector, Provider<IntentFactory> utilsProvider) {
        return new SettingsActivityInjector(baseInjector, utilsProvider);
    }
}
