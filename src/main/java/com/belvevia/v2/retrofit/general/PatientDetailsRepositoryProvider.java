package com.belvevia.v2.retrofit.general;

import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.scheduler.SchedulerProvider;

/**
 * Resolves all three dependencies again for every repository it creates.
 */
public final class PatientDetailsRepositoryProvider implements b.a.b_2
{
	private final c.a.a_2<PatientDetailService> serviceProvider;
	private final c.a.a_2<SchedulerProvider> schedulersProvider;
	private final c.a.a_2<AccountSession> accountManagerProvider;

	public PatientDetailsRepositoryProvider(final c.a.a_2<PatientDetailService> serviceProvider,
												  final c.a.a_2<SchedulerProvider> schedulersProvider,
												  final c.a.a_2<AccountSession> accountManagerProvider)
	{
		// Checks run only with assertions enabled; otherwise nulls fail later in b().
		assert serviceProvider != null;
		this.serviceProvider = serviceProvider;
		assert schedulersProvider != null;
		this.schedulersProvider = schedulersProvider;
		assert accountManagerProvider != null;
		this.accountManagerProvider = accountManagerProvider;
	}

	@Override public Object b()
	{
		return createRepository();
	}

	public PatientDetailsRepository createRepository()
	{
		return new PatientDetailsRepository(
				serviceProvider.b(),
				schedulersProvider.b(),
				accountManagerProvider.b()
		);
	}

	/**
	 * Factory that only wraps the providers; the repository is built lazily.
	 */
	public static b.a.b_2<PatientDetailsRepository> create(
			final c.a.a_2<PatientDetailService> serviceProvider,
			final c.a.a_2<SchedulerProvider> schedulersProvider,
			final c.a.a_2<AccountSession> accountManagerProvider)
	{
		return new PatientDetailsRepositoryProvider(serviceProvider, schedulersProvider, accountManagerProvider);
	}
}
