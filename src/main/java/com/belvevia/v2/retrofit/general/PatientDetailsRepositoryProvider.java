/*
 * Dagger factory for PatientDetailsRepository. It keeps providers for the service, the schedulers
 * and the account session. All three are resolved on every get or createRepository call and passed
 * to a new repository. create is the static way to build the factory.
 */
package com.belvevia.v2.retrofit.general;

import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.scheduling.SchedulerProvider;

public final class PatientDetailsRepositoryProvider implements dagger.internal.Factory
{
	private final javax.inject.Provider<PatientDetailService> serviceProvider;
	private final javax.inject.Provider<SchedulerProvider> schedulersProvider;
	private final javax.inject.Provider<AccountSession> accountManagerProvider;

	public PatientDetailsRepositoryProvider(final javax.inject.Provider<PatientDetailService> serviceProvider,
												  final javax.inject.Provider<SchedulerProvider> schedulersProvider,
												  final javax.inject.Provider<AccountSession> accountManagerProvider)
	{
		// These checks run only with assertions enabled; without them a null provider is accepted
		// here and createRepository then throws NullPointerException.
		assert serviceProvider != null;
		this.serviceProvider = serviceProvider;
		assert schedulersProvider != null;
		this.schedulersProvider = schedulersProvider;
		assert accountManagerProvider != null;
		this.accountManagerProvider = accountManagerProvider;
	}

	/**
	 * Raw Factory entry point; it delegates so the typed and untyped paths construct identically.
	 */
	@Override public Object get()
	{
		return createRepository();
	}

	public PatientDetailsRepository createRepository()
	{
		return new PatientDetailsRepository(
				serviceProvider.get(),
				schedulersProvider.get(),
				accountManagerProvider.get()
		);
	}

	public static dagger.internal.Factory<PatientDetailsRepository> create(
			final javax.inject.Provider<PatientDetailService> serviceProvider,
			final javax.inject.Provider<SchedulerProvider> schedulersProvider,
			final javax.inject.Provider<AccountSession> accountManagerProvider)
	{
		return new PatientDetailsRepositoryProvider(serviceProvider, schedulersProvider, accountManagerProvider);
	}
}
