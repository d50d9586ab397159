package com.belvevia.v2.profileEdit.ui;

import com.belvevia.core.base.BaseActivity;

import org.greenrobot.eventbus.c_2;

/**
 * Injects the base activity members first, then stores the event bus provider itself rather than
 * an instance.
 */
public final class ProfileEditActivityMembersInjector implements b.b_2<ProfileEditActivity> {
    private final b.b_2<BaseActivity> supertypeInjector;
    private final c.a.a_2<c_2> eventBusProvider;

    public ProfileEditActivityMembersInjector(b.b_2<BaseActivity> supertypeInjector, c.a.a_2<c_2> eventBusProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public void injectMembers(ProfileEditActivity instance) {
        // A null target is rejected before any supertype injection runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.supertypeInjector.injectMembers(instance);
        // The provider is stored as it is, so the activity resolves the bus when it needs it.
        instance.eventBusProvider = this.eventBusProvider;
    }

    public static b.b_2<ProfileEditActivity> create(b.b_2<BaseActivity> supertypeInjector, c.a.a_2<c_2> eventBusProvider) {
        return new ProfileEditActivityMembersInjector(supertypeInjector, eventBusProvider);
    }
}
