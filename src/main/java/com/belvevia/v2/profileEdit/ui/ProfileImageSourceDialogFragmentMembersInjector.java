/*
 * Fills the injectable members of ProfileImageSourceDialogFragment. injectMembers runs the
 * ChatFragmentInjector supertype injector first, then sets the fragment's presenter provider,
 * image file helper and preferences from the providers given at construction. create is a plain
 * static factory over the constructor. The fragment relies on these fields in createPresenter and
 * launchCamera, so injection has to finish before either runs.
 */
package com.belvevia.v2.profileEdit.ui;

import com.belvevia.core.base.ChatFragmentInjector;
import com.belvevia.v2.chat.model.ImageFileCreator;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.profileEdit.presenter.MembershipPresenter;
import com.belvevia.v2.profileEdit.view.MembershipView;

public final class ProfileImageSourceDialogFragmentMembersInjector implements dagger.MembersInjector<ProfileImageSourceDialogFragment> {
    private final dagger.MembersInjector<ChatFragmentInjector<MembershipView, MembershipPresenter>> supertypeInjector;
    private final javax.inject.Provider<MembershipPresenter> presenterProvider;
    private final javax.inject.Provider<ImageFileCreator> fileHelperProvider;
    private final javax.inject.Provider<AppPreferences> trackerProvider;

    public ProfileImageSourceDialogFragmentMembersInjector(dagger.MembersInjector<ChatFragmentInjector<MembershipView, MembershipPresenter>> supertypeInjector, javax.inject.Provider<MembershipPresenter> presenterProvider, javax.inject.Provider<ImageFileCreator> fileHelperProvider, javax.inject.Provider<AppPreferences> trackerProvider) {
        // Enforced only when assertions are enabled; otherwise a null provider is accepted here.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert fileHelperProvider != null;
        this.fileHelperProvider = fileHelperProvider;
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public void injectMembers(ProfileImageSourceDialogFragment instance) {
        // Null fragments are rejected up front with a NullPointerException carrying a fixed
        // message.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype fields are injected first so the base class is ready before the subclass
        // fields are set.
        this.supertypeInjector.injectMembers(instance);
        // The presenter provider is passed through unresolved, and the fragment calls get() when
        // it creates its presenter; the file helper and preferences, by contrast, are resolved
        // now.
        instance.presenterProvider = this.presenterProvider;
        instance.photoFileHelper = this.fileHelperProvider.get();
        instance.tracker = this.trackerProvider.get();
    }

    public static dagger.MembersInjector<ProfileImageSourceDialogFragment> create(dagger.MembersInjector<ChatFragmentInjector<MembershipView, MembershipPresenter>> supertypeInjector, javax.inject.Provider<MembershipPresenter> presenterProvider, javax.inject.Provider<ImageFileCreator> fileHelperProvider, javax.inject.Provider<AppPreferences> trackerProvider) {
        return new ProfileImageSourceDialogFragmentMembersInjector(supertypeInjector, presenterProvider, fileHelperProvider, trackerProvider);
    }
}
