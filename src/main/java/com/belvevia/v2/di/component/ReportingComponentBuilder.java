/*
 * Wires the issue reporting screen from two parent components. The CoreComponent supplies the
 * idling resource and the activity, and the AppComponent supplies the chat, authentication and
 * general API services, the App, preferences and the scheduler provider. Injecting the activity
 * sets only what BasePresenterInjectorFactory injects, using the idling resource. Injecting the
 * fragment builds a ConversationPresenter from a ChatScriptApi, a ConversationDraft and a
 * SchedulerProvider. initialize builds the provider graph once, in dependency order, and the two
 * inject methods only run the finished injectors. No provider here is wrapped in ScopedProvider,
 * so this component caches nothing itself.
 */
package com.belvevia.v2.di.component;

import android.support.test.espresso.idling.CountingIdlingResource;
import com.belvevia.common.mvp.BasePresenterInjectorFactory;
import com.belvevia.common.mvp.ChatViewInjectorFactory;
import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.accountmanager.AccountSessionFactory;
import com.belvevia.v2.chat.di.AppComponent;
import com.belvevia.v2.chat.di.CoreComponent;
import com.belvevia.v2.chat.di2.IssueFactory;
import com.belvevia.v2.chat.di2.IssueModule;
import com.belvevia.v2.chat.model.ConversationDraft;
import com.belvevia.v2.chat.presenter.ConversationPresenter;
import com.belvevia.v2.chat.presenter.ConversationPresenterFactory;
import com.belvevia.v2.chat.ui.ReportingActivity;
import com.belvevia.v2.chat.ui.ReportingFragment;
import com.belvevia.v2.chat.view.ConversationView;
import com.belvevia.v2.onboarding.api.KongAuthenticationService;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.retrofit.chat.api.ChatApiProvider;
import com.belvevia.v2.retrofit.chat.api.ChatScriptApi;
import com.belvevia.v2.retrofit.chat.api.ChatScriptService;
import com.belvevia.v2.retrofit.general.GeneralApiService;
import com.belvevia.v2.scheduling.SchedulerProvider;
import com.belvevia.v2.ui.base.App;
import com.belvevia.widget.validation.FieldValidationListener;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Dagger component of the issue reporting screen: the presenter sends the report on the conversation the screen was opened for through the chat API.
 */
public final class ReportingComponentBuilder implements ReportingComponent {
    /**
     * Reads the idling resource from the CoreComponent on every get; the parent component decides
     * whether that object is shared.
     */
    private Provider<CountingIdlingResource> getIdlingResourceProvider;
    private MembersInjector<BaseActivity2> baseActivityInjector;
    private MembersInjector<ReportingActivity> reportingActivityInjector;
    private Provider<BaseActivity2> getAppDependenciesProvider;
    /**
     * Supplies the ConversationDraft the presenter works on, built by IssueModule from the
     * activity that the CoreComponent returns.
     */
    private Provider<ConversationDraft> issueProvider;
    private Provider<ChatScriptService> getChatScriptServiceProvider;
    private Provider<KongAuthenticationService> getKongAuthenticationServiceProvider;
    private Provider<GeneralApiService> getConsultationApiProvider;
    private Provider<App> getAppProvider;
    /**
     * Supplies AppPreferences from AppComponent.getAccountSession; combined with the App, it feeds
     * accountSessionProvider.
     */
    private Provider<AppPreferences> getAccountSessionProvider;
    private Provider<AccountSession> accountSessionProvider;
    private Provider<ChatScriptApi> chatScriptApiProvider;
    /**
     * Supplies the SchedulerProvider returned by AppComponent.getDataManager, which is passed to
     * the presenter.
     */
    private Provider<SchedulerProvider> getDataManagerProvider;
    private Provider<ConversationPresenter> conversationPresenterProvider;
    /**
     * Injects the presenter into the fragment's BaseMvpFragment superclass; the fragment's own
     * injector delegates here.
     */
    private MembersInjector<BaseMvpFragment<ConversationView, ConversationPresenter, FieldValidationListener<ConversationView>>> conversationViewInjector;
    private MembersInjector<ReportingFragment> reportingFragmentInjector;

    private ReportingComponentBuilder(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Each bridge factory copies the builder's component into a final field when it is
        // created, so changing the builder afterwards does not affect this component. The parent
        // is asked only when get runs. A null answer then fails with a NullPointerException, at
        // inject time rather than at build.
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
        // noOp is passed as the supertype injector, so nothing above BaseActivity2 is injected.
        // This step must follow the idling resource provider, which it takes as an argument.
        this.baseActivityInjector = BasePresenterInjectorFactory.create(MembersInjectors.noOp(), getIdlingResourceProvider);
        // ReportingActivity adds no injected members of its own, so its injector only forwards to
        // the BaseActivity2 injector.
        this.reportingActivityInjector = MembersInjectors.delegatingTo(baseActivityInjector);
        this.getAppDependenciesProvider = new Factory<BaseActivity2>() {
            private final CoreComponent coreComponent = builder.coreComponent;

            @Override
            public BaseActivity2 get() {
                BaseActivity2 provided = coreComponent.getAppDependencies();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // Created after getAppDependenciesProvider, which it receives. The assignments in
        // initialize follow each provider's inputs, because a provider passed before it is
        // assigned would be null.
        this.issueProvider = IssueFactory.create(builder.issueModule, getAppDependenciesProvider);
        this.getChatScriptServiceProvider = new Factory<ChatScriptService>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ChatScriptService get() {
                ChatScriptService provided = appComponent.getChatScriptService();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        this.getKongAuthenticationServiceProvider = new Factory<KongAuthenticationService>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public KongAuthenticationService get() {
                KongAuthenticationService provided = appComponent.getKongAuthenticationService();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        this.getConsultationApiProvider = new Factory<GeneralApiService>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public GeneralApiService get() {
                GeneralApiService provided = appComponent.getConsultationApi();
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
        // AccountSession is built from the App and the AppPreferences provider and then feeds the
        // ChatScriptApi together with the three services. These two steps must therefore stay
        // after those five providers exist.
        this.accountSessionProvider = AccountSessionFactory.create(getAppProvider, getAccountSessionProvider);
        this.chatScriptApiProvider = ChatApiProvider.create(getChatScriptServiceProvider, getKongAuthenticationServiceProvider, getConsultationApiProvider, accountSessionProvider);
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
        // The presenter factory gets every input as a provider. Since none is scoped here, whether
        // each injection gets a new presenter and a new draft is left to those factories.
        this.conversationPresenterProvider = ConversationPresenterFactory.create(MembersInjectors.noOp(), chatScriptApiProvider, issueProvider, getDataManagerProvider);
        this.conversationViewInjector = ChatViewInjectorFactory.create(MembersInjectors.noOp(), conversationPresenterProvider);
        // The fragment injector forwards to the view injector, so injecting a ReportingFragment
        // sets only what ChatViewInjectorFactory injects.
        this.reportingFragmentInjector = MembersInjectors.delegatingTo(conversationViewInjector);
    }

    @Override
    public void inject(ReportingActivity instance) {
        // Runs the BaseActivity2 injector on the activity. The parent components are queried now,
        // not when this component was built.
        reportingActivityInjector.injectMembers(instance);
    }

    @Override
    public void inject(ReportingFragment instance) {
        reportingFragmentInjector.injectMembers(instance);
    }

    public static final class Builder {
        private IssueModule issueModule;
        private AppComponent appComponent;
        private CoreComponent coreComponent;

        private Builder() {
        }

        /**
         * IssueModule is optional and defaults to a new one. The AppComponent is checked before
         * the CoreComponent, so if both are missing the error names appComponent.
         */
        public ReportingComponent build() {
            if (issueModule == null) {
                this.issueModule = new IssueModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            if (coreComponent == null) {
                throw new IllegalStateException("coreComponent must be set");
            }
            return new ReportingComponentBuilder(this);
        }

        /**
         * Each setter throws a NullPointerException on null and overwrites any earlier value. Each
         * build copies the current component references into the new component's factories.
         */
        public Builder issueModule(IssueModule issueModule) {
            if (issueModule == null) {
                throw new NullPointerException("issueModule");
            }
            this.issueModule = issueModule;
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
