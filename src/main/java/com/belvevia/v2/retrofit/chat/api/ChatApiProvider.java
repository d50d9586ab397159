/*
 * Dagger factory that builds a ChatScriptApi from four injected providers. The constructor only
 * stores the providers. get and createChatApi resolve them on each call, so every call yields a
 * new ChatScriptApi. The static create method is how the factory itself is obtained.
 */
package com.belvevia.v2.retrofit.chat.api;

import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.onboarding.api.KongAuthenticationService;
import com.belvevia.v2.retrofit.general.GeneralApiService;

public final class ChatApiProvider implements dagger.internal.Factory
{
	private final javax.inject.Provider<ChatScriptService> chatScriptServiceProvider;

	private final javax.inject.Provider<KongAuthenticationService> kongAuthenticationServiceProvider;

	private final javax.inject.Provider<GeneralApiService> retrofitProvider;

	private final javax.inject.Provider<AccountSession> accountManagerProvider;

	public ChatApiProvider(
			javax.inject.Provider<ChatScriptService> chatScriptServiceProvider,
			javax.inject.Provider<KongAuthenticationService> kongAuthenticationServiceProvider,
			javax.inject.Provider<GeneralApiService> retrofitProvider,
			javax.inject.Provider<AccountSession> accountManagerProvider)
	{
		// These checks run only when the JVM has assertions enabled; otherwise a null provider is
		// stored here without error.
		assert chatScriptServiceProvider != null;
		this.chatScriptServiceProvider = chatScriptServiceProvider;
		assert kongAuthenticationServiceProvider != null;
		this.kongAuthenticationServiceProvider = kongAuthenticationServiceProvider;
		assert retrofitProvider != null;
		this.retrofitProvider = retrofitProvider;
		assert accountManagerProvider != null;
		this.accountManagerProvider = accountManagerProvider;
	}

	/**
	 * Untyped Factory entry point; it delegates to createChatApi so both paths build the instance
	 * the same way.
	 */
	@Override
	public Object get()
	{
		return createChatApi();
	}

	public ChatScriptApi createChatApi()
	{
		// The general API provider is handed over unresolved, so ChatScriptApi decides when to
		// obtain a GeneralApiService; the other three providers are resolved here, once per call.
		return new ChatScriptApi(
				chatScriptServiceProvider.get(),
				kongAuthenticationServiceProvider.get(),
				retrofitProvider,
				accountManagerProvider.get()
		);
	}

	public static dagger.internal.Factory<ChatScriptApi> create(
			javax.inject.Provider<ChatScriptService> chatScriptServiceProvider,
			javax.inject.Provider<KongAuthenticationService> kongAuthenticationServiceProvider,
			javax.inject.Provider<GeneralApiService> retrofitProvider,
			javax.inject.Provider<AccountSession> accountManagerProvider)
	{
		return new ChatApiProvider(
				chatScriptServiceProvider,
				kongAuthenticationServiceProvider,
				retrofitProvider,
				accountManagerProvider);
	}
}
