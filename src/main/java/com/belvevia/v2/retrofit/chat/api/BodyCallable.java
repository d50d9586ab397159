package com.belvevia.v2.retrofit.chat.api;

import e.aa;

/**
 * Holds a prepared request body so publishing a draft can run later.
 */
final class BodyCallable implements h.c.d_2
{
	private final ChatScriptApi service;
	private final String conversationId;
	private final aa body;

	private BodyCallable(ChatScriptApi service, String conversationId, aa body)
	{
		this.service = service;
		this.conversationId = conversationId;
		this.body = body;
	}

	public static h.c.d_2 create(ChatScriptApi service, String conversationId, aa body)
	{
		return new BodyCallable(service, conversationId, body);
	}

	/**
	 * The same body instance is passed on every call.
	 */
	@Override public Object call()
	{
		return service.publishDraft(conversationId, body);
	}
}
