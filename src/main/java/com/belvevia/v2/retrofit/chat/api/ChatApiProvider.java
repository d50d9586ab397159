package com.belvevia.v2.retrofit.chat.api;

import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.onboarding.api.KongAuthenticationService;
import com.belvevia.v2.retrofit.general.GeneralApiService;

/**
 * Builds a new ChatScriptApi each time it is asked, pulling fresh values from the supplied
 * providers.
 */
public final class ChatApiProvider implements b.a.b_2
{
	private final c.a.a_2<ChatScriptService> chatScriptServiceProvider;

	private final c.a.a_2<KongAuthenticationService> kongAuthenticationServiceProvider;

	private final c.a.a_2<GeneralApiService> retrofitProvider;

	private final c.a.a_2<AccountSession> accountManagerProvider;

	public ChatApiProvider(
			c.a.a_2<ChatScriptService> chatScriptServiceProvider,
			c.a.a_2<KongAuthenticationService> kongAuthenticationServiceProvider,
			c.a.a_2<GeneralApiService> retrofitProvider,
			c.a.a_2<AccountSession> accountManagerProvider)
	{
		// Asserts only fire when assertions are enabled, so null providers otherwise pass through
		// unchecked.
		assert chatScriptServiceProvider != null;
		this.chatScriptServiceProvider = chatScriptServiceProvider;
		assert kongAuthenticationServiceProvider != null;
		this.kongAuthenticationServiceProvider = kongAuthenticationServiceProvider;
		assert retrofitProvider != null;
		this.retrofitProvider = retrofitProvider;
		assert accountManagerProvider != null;
		this.accountManagerProvider = accountManagerProvider;
	}

	@Override
	public Object b()
	{
		return createChatApi();
	}

	/**
	 * Three dependencies are resolved now, but the GeneralApiService provider itself is handed
	 * over so it can be resolved later.
	 */
	public ChatScriptApi createChatApi()
	{
		return new ChatScriptApi(
				chatScriptServiceProvider.b(),
				kongAuthenticationServiceProvider.b(),
				retrofitProvider,
				accountManagerProvider.b()
		);
	}

	/**
	 * Factory that returns the provider rather than a ChatScriptApi; nothing is built until b() is
	 * called.
	 */
	public static b.a.b_2<ChatScriptApi> create(
			c.a.a_2<ChatScriptService> chatScriptServiceProvider,
			c.a.a_2<KongAuthenticationService> kongAuthenticationServiceProvider,
			c.a.a_2<GeneralApiService> retrofitProvider,
			c.a.a_2<AccountSession> accountManagerProvider)
	{
		return new ChatApiProvider(
				chatScriptServiceProvider,
				kongAuthenticationServiceProvider,
				retrofitProvider,
				accountManagerProvider);
	}
}
