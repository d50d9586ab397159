/*
 * Dagger members injector for RecordTransactionActivity: it runs the PaymentMethodActivity
 * injector first, then sets homeIntentProvider from the IntentFactory provider.
 */
package com.belvevia.activity.payments;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.belvevia.v2.util.IntentFactory;

public final class RecordTransactionActivityInjector implements MembersInjector<RecordTransactionActivity> {
    private final MembersInjector<PaymentMethodActivity> baseInjector;
    private final Provider<IntentFactory> utilsProvider;

    /**
     * The asserts only check when Java assertions are enabled; otherwise null arguments are stored
     * and fail later, when they are used.
     */
    public RecordTransactionActivityInjector(MembersInjector<PaymentMethodActivity> baseInjector, Provider<IntentFactory> utilsProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert utilsProvider != null;
        this.utilsProvider = utilsProvider;
    }

    @Override
    public void injectMembers(RecordTransactionActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Inherited members are injected before the subclass field, and the provider is asked for
        // a value on every injection.
        baseInjector.injectMembers(instance);
        instance.homeIntentProvider = utilsProvider.get();
    }

    public static MembersInjector<RecordTransactionActivity> create(MembersInjector<PaymentMethodActivity> baseInjector, Provider<IntentFactory> utilsProvider) {
        return new RecordTransactionActivityInjector(baseInjector, utilsProvider);
    }
}
