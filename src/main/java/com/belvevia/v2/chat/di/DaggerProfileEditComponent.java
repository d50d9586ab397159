/*
 * Wires the profile edit activity, its form fragment and its photo source dialog from the app and
 * core components supplied through the nested builder. All wiring happens once in initialize(),
 * which turns component methods into providers and chains them. The service, scheduler and account
 * session feed the patient details repository; the repository, a patient validator and the account
 * session feed the profile edit presenter. The form fragment receives that presenter together with
 * Picasso, the event bus and app preferences. The anonymous providers here fetch or build anew on
 * every get(), and none of them caches.
 */
package com.belvevia.v2.chat.di;

import android.support.test.espresso.idling.CountingIdlingResource;
import com.belvevia.common.mvp.BasePresenterInjectorFactory;
import com.belvevia.common.mvp.ChatImageSourceFactory;
import com.belvevia.common.mvp.ChatViewInjectorFactory;
import com.belvevia.core.base.ChatFragmentInjector;
import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.accountmanager.AccountSessionFactory;
import com.belvevia.v2.chat.di2.ChatModelFactory;
import com.belvevia.v2.chat.di2.ChatModelModule;
import com.belvevia.v2.chat.model.ImageFileCreator;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.profileEdit.model.PatientValidator;
import com.belvevia.v2.profileEdit.model.PatientValidatorFactory;
import com.belvevia.v2.profileEdit.presenter.MembershipPresenter;
import com.belvevia.v2.profileEdit.presenter.MembershipPresenterFactory;
import com.belvevia.v2.profileEdit.presenter.ProfileEditPresenter;
import com.belvevia.v2.profileEdit.presenter.ProfileEditPresenterFactory;
import com.belvevia.v2.profileEdit.ui.ProfileEditActivity;
import com.belvevia.v2.profileEdit.ui.ProfileEditActivityMembersInjector;
import com.belvevia.v2.profileEdit.ui.ProfileEditFragment;
import com.belvevia.v2.profileEdit.ui.ProfileEditFragmentMembersInjector;
import com.belvevia.v2.profileEdit.ui.ProfileImageSourceDialogFragment;
import com.belvevia.v2.profileEdit.ui.ProfileImageSourceDialogFragmentMembersInjector;
import com.belvevia.v2.profileEdit.view.MembershipView;
import com.belvevia.v2.profileEdit.view.ProfileEditView;
import com.belvevia.v2.retrofit.general.PatientDetailService;
import com.belvevia.v2.retrofit.general.PatientDetailsRepository;
import com.belvevia.v2.retrofit.general.PatientDetailsRepositoryProvider;
import com.belvevia.v2.scheduling.SchedulerProvider;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.validation.EmailValidator;
import com.belvevia.v2.util.validation.NonEmptyValidator;
import com.belvevia.widget.validation.FieldValidationListener;
import com.squareup.picasso.Picasso;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

/**
 * Dagger component of the profile edit screen: the form edits the patient through the patient details repository, and the photo source dialog makes the picture files.
 */
public final class DaggerProfileEditComponent implements ProfileEditComponent {
    private Provider<CountingIdlingResource> getIdlingResourceProvider;
    private MembersInjector<BaseActivity2> baseActivityInjector;
    private Provider<EventBus> getEventBusProvider;
    private MembersInjector<ProfileEditActivity> profileEditActivityInjector;
    private Provider<PatientDetailService> getPatientDetailServiceProvider;
    /**
     * Holds the SchedulerProvider that appComponent.getDataManager() returns.
     */
    private Provider<SchedulerProvider> getDataManagerProvider;
    private Provider<App> getAppProvider;
    /**
     * Supplies AppPreferences, read from appComponent.getAccountSession(). It is shared by the
     * account session factory, the form fragment injector and the photo dialog injector.
     */
    private Provider<AppPreferences> getAccountSessionProvider;
    /**
     * Distinct from the field above: this is an AccountSession built from the App provider and the
     * AppPreferences provider.
     */
    private Provider<AccountSession> accountSessionProvider;
    private Provider<PatientDetailsRepository> patientDetailsRepositoryProvider;
    private Provider<EmailValidator> emailValidatorProvider;
    private Provider<NonEmptyValidator> nonEmptyValidatorProvider;
    private Provider<PatientValidator> patientValidatorProvider;
    private Provider<ProfileEditPresenter> profileEditPresenterProvider;
    private MembersInjector<BaseMvpFragment<ProfileEditView, ProfileEditPresenter, FieldValidationListener<ProfileEditView>>> profileEditViewInjector;
    private Provider<Picasso> getKongOkClientProvider;
    private MembersInjector<ProfileEditFragment> profileEditFragmentInjector;
    private Provider<MembershipPresenter> membershipPresenterProvider;
    private MembersInjector<ChatFragmentInjector<MembershipView, MembershipPresenter>> imageSourceDialogInjector;
    private Provider<ImageFileCreator> imageFileCreatorProvider;
    private MembersInjector<ProfileImageSourceDialogFragment> profileImageSourceDialogFragmentInjector;

    private DaggerProfileEditComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Looks up the idling resource on every get(). It reaches only the activity, through the
        // base activity injector.
        this.getIdlingResourceProvider = new Factory<CountingIdlingResource>() {
            private final CoreComponent coreComponent = builder.coreComponent;

            @Override
            public CountingIdlingResource get() {
                CountingIdlingResource provided = coreComponent.getIdlingResource();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        this.baseActivityInjector = BasePresenterInjectorFactory.create(MembersInjectors.noOp(), getIdlingResourceProvider);
        // One event bus provider is handed to both the activity and the form fragment injectors.
        // Each get() asks appComponent again, so whether both receive the same bus depends on
        // getEventBus().
        this.getEventBusProvider = new Factory<EventBus>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public EventBus get() {
                EventBus provided = appComponent.getEventBus();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // Built only from the base activity injector and the event bus provider, so those are the
        // only dependencies the activity can receive from this component.
        this.profileEditActivityInjector = ProfileEditActivityMembersInjector.create(baseActivityInjector, getEventBusProvider);
        this.getPatientDetailServiceProvider = new Factory<PatientDetailService>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public PatientDetailService get() {
                PatientDetailService provided = appComponent.getPatientDetailService();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        this.getDataManagerProvider = new Factory<SchedulerProvider>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public SchedulerProvider get() {
                SchedulerProvider provided = appComponent.getDataManager();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        this.getAppProvider = new Factory<App>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public App get() {
                App provided = appComponent.getApp();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        this.getAccountSessionProvider = new Factory<AppPreferences>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public AppPreferences get() {
                AppPreferences provided = appComponent.getAccountSession();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // Combines App and AppPreferences into an AccountSession. Both providers must already be
        // assigned, because fields are passed by their current values.
        this.accountSessionProvider = AccountSessionFactory.create(getAppProvider, getAccountSessionProvider);
        // Chains three providers into the repository: the patient detail service, the scheduler
        // provider and the account session provider. If any underlying appComponent getter returns
        // null, the matching get() throws NullPointerException; wiring itself does not fail.
        this.patientDetailsRepositoryProvider = PatientDetailsRepositoryProvider.create(getPatientDetailServiceProvider, getDataManagerProvider, accountSessionProvider);
        // The validators need no parent component, and each get() constructs a new instance.
        this.emailValidatorProvider = new Factory<EmailValidator>() {
            @Override
            public EmailValidator get() {
                return new EmailValidator();
            }
        };
        this.nonEmptyValidatorProvider = new Factory<NonEmptyValidator>() {
            @Override
            public NonEmptyValidator get() {
                return new NonEmptyValidator();
            }
        };
        this.patientValidatorProvider = PatientValidatorFactory.create(emailValidatorProvider, nonEmptyValidatorProvider);
        // The presenter takes the repository, the validator and the account session. The no-op
        // injector sets no further members after construction.
        this.profileEditPresenterProvider = ProfileEditPresenterFactory.create(MembersInjectors.noOp(), patientDetailsRepositoryProvider, patientValidatorProvider, accountSessionProvider);
        // This base fragment injector holds only the presenter provider. The fragment-specific
        // injector below layers Picasso, the event bus and app preferences over it.
        this.profileEditViewInjector = ChatViewInjectorFactory.create(MembersInjectors.noOp(), profileEditPresenterProvider);
        this.getKongOkClientProvider = new Factory<Picasso>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public Picasso get() {
                Picasso provided = appComponent.getKongOkClient();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // All four arguments must be assigned by now. That is why this line follows the Picasso
        // provider, and why the event bus and preferences providers were created earlier.
        this.profileEditFragmentInjector = ProfileEditFragmentMembersInjector.create(profileEditViewInjector, getKongOkClientProvider, getEventBusProvider, getAccountSessionProvider);
        // The membership presenter takes nothing beyond a no-op members injector. The dialog
        // receives it both through its base injector and directly.
        this.membershipPresenterProvider = MembershipPresenterFactory.create(MembersInjectors.noOp());
        this.imageSourceDialogInjector = ChatImageSourceFactory.create(MembersInjectors.noOp(), membershipPresenterProvider);
        // builder.chatModelModule is never null here: build() substitutes a new ChatModelModule
        // when none was set, and the setter rejects null.
        this.imageFileCreatorProvider = ChatModelFactory.create(builder.chatModelModule);
        // The photo dialog is the only consumer of the chat model module. Its injector combines
        // the base dialog injector, the membership presenter, the image file creator and app
        // preferences.
        this.profileImageSourceDialogFragmentInjector = ProfileImageSourceDialogFragmentMembersInjector.create(imageSourceDialogInjector, membershipPresenterProvider, imageFileCreatorProvider, getAccountSessionProvider);
    }

    @Override
    public void inject(ProfileEditActivity instance) {
        profileEditActivityInjector.injectMembers(instance);
    }

    @Override
    public void inject(ProfileEditFragment instance) {
        profileEditFragmentInjector.injectMembers(instance);
    }

    @Override
    public void inject(ProfileImageSourceDialogFragment instance) {
        profileImageSourceDialogFragmentInjector.injectMembers(instance);
    }

    public static final class Builder {
        private ChatModelModule chatModelModule;
        private AppComponent appComponent;
        private CoreComponent coreComponent;

        private Builder() {
        }

        /**
         * The chat model module is optional and gets a default. The app and core components are
         * required, and a missing one throws IllegalStateException. If a setter is called twice,
         * the last value wins.
         */
        public ProfileEditComponent build() {
            if (chatModelModule == null) {
                this.chatModelModule = new ChatModelModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            if (coreComponent == null) {
                throw new IllegalStateException("coreComponent must be set");
            }
            return new DaggerProfileEditComponent(this);
        }

        /**
         * Rejects null at once, so an explicit null cannot slip past the default in build().
         */
        public Builder chatModelModule(ChatModelModule chatModelModule) {
            if (chatModelModule == null) {
                throw new NullPointerException("chatModelModule");
            }
            this.chatModelModule = chatModelModule;
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            if (appComponent == null) {
                throw new NullPointerException("appComponent");
            }
            this.appComponent = appComponent;
            return this;
        }

        public Builder coreComponent(CoreComponent coreComponent) {
            if (coreComponent == null) {
                throw new NullPointerException("coreComponent");
            }
            this.coreComponent = coreComponent;
            return this;
        }
    }
}
