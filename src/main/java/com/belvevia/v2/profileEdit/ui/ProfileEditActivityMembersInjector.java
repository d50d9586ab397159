/*
 * Fills the injectable members of a ProfileEditActivity. It first hands the activity to the
 * BaseActivity2 injector so the inherited fields are set, then stores the EventBus provider on it.
 * The static create factory builds an instance from both collaborators.
 */
package com.belvevia.v2.profileEdit.ui;

import com.belvevia.core.ui.BaseActivity2;

import org.greenrobot.eventbus.EventBus;

public final class ProfileEditActivityMembersInjector implements dagger.MembersInjector<ProfileEditActivity> {
    private final dagger.MembersInjector<BaseActivity2> supertypeInjector;
    private final javax.inject.Provider<EventBus> eventBusProvider;

    public ProfileEditActivityMembersInjector(dagger.MembersInjector<BaseActivity2> supertypeInjector, javax.inject.Provider<EventBus> eventBusProvider) {
        // These asserts run only when the JVM enables assertions; otherwise a null argument is
        // stored and fails later inside injectMembers.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public void injectMembers(ProfileEditActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.supertypeInjector.injectMembers(instance);
        // The provider itself is stored, not an EventBus obtained from get(), so the activity
        // resolves it when it needs it.
        instance.eventBusProvider = this.eventBusProvider;
    }

    public static dagger.MembersInjector<ProfileEditActivity> create(dagger.MembersInjector<BaseActivity2> supertypeInjector, javax.inject.Provider<EventBus> eventBusProvider) {
        return new ProfileEditActivityMembersInjector(supertypeInjector, eventBusProvider);
    }
}
