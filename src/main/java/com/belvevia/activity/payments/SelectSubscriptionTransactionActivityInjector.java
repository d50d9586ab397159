package com.belvevia.activity.payments;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.belvevia.v2.util.IntentFactory;

/**
 * Dagger members injector for SelectSubscriptionTransactionActivity: it injects the
 * PaymentMethodActivity members through the base injector, then sets intentFactory from the
 * IntentFactory provider.
 */
public final class SelectSubscriptionTransactionActivityInjector implements MembersInjector<SelectSubscriptionTransactionActivity> {
    private final MembersInjector<PaymentMethodActivity> baseInjector;
    private final Provider<IntentFactory> utilsProvider;

    /**
     * The asserts only run when Java assertions are enabled; without them, a null argument is kept
     * and only fails when injectMembers uses it.
     */
    public SelectSubscriptionTransactionActivityInjector(MembersInjector<PaymentMethodActivity> baseInjector, Provider<IntentFactory> utilsProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert utilsProvider != null;
        this.utilsProvider = utilsProvider;
    }

    @Override
    public void injectMembers(SelectSubscriptionTransactionActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The base injector goes first so inherited fields are filled before this class's own
        // field, and a fresh provider lookup happens on every call.
        baseInjector.injectMembers(instance);
        instance.intentFactory = utilsProvider.get();
    }

    public static MembersInjector<SelectSubscriptionTransactionActivity> create(MembersInjector<PaymentMethodActivity> baseInjector, Provider<IntentFactory> utilsProvider) {
        return new SelectSubscriptionTransactionActivityInjector(baseInjector, utilsProvider);
    }
}
