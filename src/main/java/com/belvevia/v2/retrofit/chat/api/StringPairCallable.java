/*
 * Defers ChatScriptApi.sendElementInteractionRetry for a conversation id and an element id
 * captured by create; call forwards both strings in that order and returns the result unchanged.
 */
package com.belvevia.v2.retrofit.chat.api;

final class StringPairCallable implements rx.functions.Func0
{
	private final ChatScriptApi service;
	private final String conversationId;
	private final String elementId;

	private StringPairCallable(ChatScriptApi service, String conversationId, String elementId)
	{
		this.service = service;
		this.conversationId = conversationId;
		this.elementId = elementId;
	}

	public static rx.functions.Func0 create(ChatScriptApi service, String conversationId, String elementId)
	{
		return new StringPairCallable(service, conversationId, elementId);
	}

	@Override public Object call()
	{
		return service.sendElementInteractionRetry(conversationId, elementId);
	}
}
