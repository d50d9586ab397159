package com.belvevia.v2.profileEdit.ui;

import com.belvevia.core.base.BaseMvpFragment;
import com.belvevia.widget.validation.FieldValidationListener;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.profileEdit.presenter.ProfileEditPresenter;
import com.belvevia.v2.profileEdit.view.ProfileEditView;
import com.k.a.t;

import org.greenrobot.eventbus.c_2;

/**
 * Fills ProfileEditFragment fields after its BaseMvpFragment members are injected.
 */
public final class ProfileEditFragmentMembersInjector implements b.b_2<ProfileEditFragment> {
    private final b.b_2<BaseMvpFragment<ProfileEditView, ProfileEditPresenter, FieldValidationListener<ProfileEditView>>> supertypeInjector;
    private final c.a.a_2<t> picassoProvider;
    private final c.a.a_2<c_2> eventBusProvider;
    private final c.a.a_2<AppPreferences> trackerProvider;

    /**
     * The asserts check providers only when assertions are enabled; otherwise a null provider
     * fails later, on first use.
     */
    public ProfileEditFragmentMembersInjector(b.b_2<BaseMvpFragment<ProfileEditView, ProfileEditPresenter, FieldValidationListener<ProfileEditView>>> supertypeInjector, c.a.a_2<t> picassoProvider, c.a.a_2<c_2> eventBusProvider, c.a.a_2<AppPreferences> trackerProvider) {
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
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype members are injected first so base class state is set before the subclass
        // fields.
        this.supertypeInjector.injectMembers(instance);
        // The Picasso and preferences instances are resolved once here, while the event bus is
        // passed as a provider.
        instance.picasso = this.picassoProvider.b();
        instance.eventBus = this.eventBusProvider;
        // cameraImageHelper receives the AppPreferences instance supplied by trackerProvider.
        instance.cameraImageHelper = this.trackerProvider.b();
    }

    public static b.b_2<ProfileEditFragment> create(b.b_2<BaseMvpFragment<ProfileEditView, ProfileEditPresenter, FieldValidationListener<ProfileEditView>>> supertypeInjector, c.a.a_2<t> picassoProvider, c.a.a_2<c_2> eventBusProvider, c.a.a_2<AppPreferences> trackerProvider) {
        return new ProfileEditFragmentMembersInjector(supertypeInjector, picassoProvider, eventBusProvider, trackerProvider);
    }
}
