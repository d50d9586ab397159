/*
 * Dagger factory that produces a new ConsultationClient from the injected ConsultationService
 * provider each time get or createConsultationClient runs; the static create builds the factory.
 */
package com.belvevia.v2.retrofit.general;

public final class ConsultationClientProvider implements dagger.internal.Factory
{
	private final javax.inject.Provider<ConsultationService> consultationServiceProvider;

	public ConsultationClientProvider(javax.inject.Provider<ConsultationService> consultationServiceProvider)
	{
		// This is checked only when assertions are enabled; otherwise a null provider is stored
		// and createConsultationClient then throws NullPointerException.
		assert consultationServiceProvider != null;
		this.consultationServiceProvider = consultationServiceProvider;
	}

	@Override public Object get()
	{
		return createConsultationClient();
	}

	public ConsultationClient createConsultationClient()
	{
		return new ConsultationClient(consultationServiceProvider.get());
	}

	public static dagger.internal.Factory<ConsultationClient> create(javax.inject.Provider<ConsultationService> consultationServiceProvider)
	{
		return new ConsultationClientProvider(consultationServiceProvider);
	}
}
