/*
 * Builds the injector for the membership activity from the app and core components that are
 * supplied through the nested builder. The builder checks that both parent components are set,
 * then the constructor wires one provider that fetches the idling resource from the core
 * component. It wraps that provider in the base activity injector and reuses that injector for the
 * membership activity. Injecting a membership activity therefore fills only what the base activity
 * declares, and nothing is fetched from a parent component until an injection asks for it.
 */
package com.belvevia.v2.chat.di;

import android.support.test.espresso.idling.CountingIdlingResource;
import com.belvevia.common.mvp.BasePresenterInjectorFactory;
import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.v2.chat.di2.PlaceholderModule;
import com.belvevia.v2.profileEdit.ui.MembershipActivity;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Dagger component of the membership screen, which needs only what every v2 screen gets.
 */
public final class DaggerMembershipComponent implements MembershipComponent {
    private Provider<CountingIdlingResource> getIdlingResourceProvider;
    private MembersInjector<BaseActivity2> baseActivityInjector;
    private MembersInjector<MembershipActivity> membershipActivityInjector;

    private DaggerMembershipComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Calls the core component afresh on every get() and caches nothing. The core component
        // reference is copied from the builder once, when this provider is created, so later
        // changes to the builder do not reach it.
        this.getIdlingResourceProvider = new Factory<CountingIdlingResource>() {
            private final CoreComponent coreComponent = builder.coreComponent;

            @Override
            public CountingIdlingResource get() {
                CountingIdlingResource provided = coreComponent.getIdlingResource();
                // A null from the core component fails here, at injection time, not in build().
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        this.baseActivityInjector = BasePresenterInjectorFactory.create(MembersInjectors.noOp(), getIdlingResourceProvider);
        // Must follow the assignment of baseActivityInjector, because the field's current value is
        // what gets passed; if the order were reversed, delegatingTo would receive null.
        this.membershipActivityInjector = MembersInjectors.delegatingTo(baseActivityInjector);
    }

    @Override
    public void inject(MembershipActivity instance) {
        membershipActivityInjector.injectMembers(instance);
    }

    public static final class Builder {
        private PlaceholderModule placeholderModule;
        private AppComponent appComponent;
        private CoreComponent coreComponent;

        private Builder() {
        }

        /**
         * A PlaceholderModule is filled in by default when none was given, but the two parent
         * components have no default, and a missing one throws IllegalStateException. Each call
         * returns a new, separately wired component.
         */
        public MembershipComponent build() {
            if (placeholderModule == null) {
                this.placeholderModule = new PlaceholderModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            if (coreComponent == null) {
                throw new IllegalStateException("coreComponent must be set");
            }
            return new DaggerMembershipComponent(this);
        }

        /**
         * Rejects null at once, so an explicit null cannot fall through to the default in build().
         */
        public Builder placeholderModule(PlaceholderModule placeholderModule) {
            if (placeholderModule == null) {
                throw new NullPointerException("placeholderModule");
            }
            this.placeholderModule = placeholderModule;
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
