package com.belvevia.v2.retrofit.general;

/**
 * Builds a new ConsultationClient from a freshly resolved service every time.
 */
public final class ConsultationClientProvider implements b.a.b_2
{
	private final c.a.a_2<ConsultationService> consultationServiceProvider;

	public ConsultationClientProvider(c.a.a_2<ConsultationService> consultationServiceProvider)
	{
		// Only enforced when assertions are enabled.
		assert consultationServiceProvider != null;
		this.consultationServiceProvider = consultationServiceProvider;
	}

	@Override public Object b()
	{
		return createConsultationClient();
	}

	public ConsultationClient createConsultationClient()
	{
		return new ConsultationClient(consultationServiceProvider.b());
	}

	/**
	 * Returns a provider; no client is created until b() is called.
	 */
	public static b.a.b_2<ConsultationClient> create(c.a.a_2<ConsultationService> consultationServiceProvider)
	{
		return new ConsultationClientProvider(consultationServiceProvider);
	}
}
