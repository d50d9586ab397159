/*
 * Fills the injectable members of a ProfileEditFragment. injectMembers first lets the
 * BaseMvpFragment supertype injector set the inherited fields, then assigns the fragment's own
 * fields from the three providers held since construction. create is a static factory that only
 * calls the constructor. The providers are fixed for the injector's life, so every fragment
 * injected by one instance draws from the same sources.
 */
package com.belvevia.v2.profileEdit.ui;

import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.widget.validation.FieldValidationListener;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.profileEdit.presenter.ProfileEditPresenter;
import com.belvevia.v2.profileEdit.view.ProfileEditView;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

public final class ProfileEditFragmentMembersInjector implements dagger.MembersInjector<ProfileEditFragment> {
    private final dagger.MembersInjector<BaseMvpFragment<ProfileEditView, ProfileEditPresenter, FieldValidationListener<ProfileEditView>>> supertypeInjector;
    private final javax.inject.Provider<Picasso> picassoProvider;
    private final javax.inject.Provider<EventBus> eventBusProvider;
    private final javax.inject.Provider<AppPreferences> trackerProvider;

    public ProfileEditFragmentMembersInjector(dagger.MembersInjector<BaseMvpFragment<ProfileEditView, ProfileEditPresenter, FieldValidationListener<ProfileEditView>>> supertypeInjector, javax.inject.Provider<Picasso> picassoProvider, javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<AppPreferences> trackerProvider) {
        // Checked only when assertions are enabled; in a normal run a null provider is kept and
        // surfaces as a NullPointerException inside injectMembers.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert picassoProvider != null;
        this.picassoProvider = picassoProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public void injectMembers(ProfileEditFragment instance) {
        // A null fragment is rejected before any delegate runs, so injection is never partly done.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.supertypeInjector.injectMembers(instance);
        // Picasso and the preferences object are resolved now with get(), whereas the EventBus
        // field receives the provider itself.
        instance.picasso = this.picassoProvider.get();
        instance.eventBus = this.eventBusProvider;
        // The AppPreferences instance from trackerProvider is what fills the field named
        // cameraImageHelper.
        instance.cameraImageHelper = this.trackerProvider.get();
    }

    public static dagger.MembersInjector<ProfileEditFragment> create(dagger.MembersInjector<BaseMvpFragment<ProfileEditView, ProfileEditPresenter, FieldValidationListener<ProfileEditView>>> supertypeInjector, javax.inject.Provider<Picasso> picassoProvider, javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<AppPreferences> trackerProvider) {
        return new ProfileEditFragmentMembersInjector(supertypeInjector, picassoProvider, eventBusProvider, trackerProvider);
    }
}
