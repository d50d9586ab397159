/*
 * Defers ChatScriptApi.addElement. create captures the service, a conversation id and an Element,
 * and every invocation of call passes them to addElement and returns whatever it gives back.
 */
package com.belvevia.v2.retrofit.chat.api;

import com.belvevia.v2.retrofit.chat.model.Element;

final class ElementCallable implements rx.functions.Func0
{
	private final ChatScriptApi service;
	private final String conversationId;
	private final Element element;

	private ElementCallable(ChatScriptApi service, String conversationId, Element element)
	{
		this.service = service;
		this.conversationId = conversationId;
		this.element = element;
	}

	public static rx.functions.Func0 create(ChatScriptApi service, String conversationId, Element element)
	{
		return new ElementCallable(service, conversationId, element);
	}

	@Override public Object call()
	{
		return service.addElement(conversationId, element);
	}
}
