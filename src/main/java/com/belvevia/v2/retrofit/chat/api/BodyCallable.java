/*
 * Wraps a deferred call to ChatScriptApi.publishDraft. create captures the service, conversation
 * id and request body, and every invocation of call runs publishDraft with them and returns its
 * result unchanged.
 */
package com.belvevia.v2.retrofit.chat.api;

import okhttp3.RequestBody;

final class BodyCallable implements rx.functions.Func0
{
	private final ChatScriptApi service;
	private final String conversationId;
	private final RequestBody body;

	private BodyCallable(ChatScriptApi service, String conversationId, RequestBody body)
	{
		this.service = service;
		this.conversationId = conversationId;
		this.body = body;
	}

	public static rx.functions.Func0 create(ChatScriptApi service, String conversationId, RequestBody body)
	{
		return new BodyCallable(service, conversationId, body);
	}

	@Override public Object call()
	{
		return service.publishDraft(conversationId, body);
	}
}
