/*
 * Defers ChatScriptApi.selectOptionsRetry. create captures the service, the conversation id, the
 * element id and the SelectedElements payload, and call forwards them in that order.
 */
package com.belvevia.v2.retrofit.chat.api;

import com.belvevia.v2.retrofit.chat.model.SelectedElements;

final class SelectedElementsCallable implements rx.functions.Func0
{
	private final ChatScriptApi service;
	private final String conversationId;
	private final String elementId;
	private final SelectedElements selectedElements;

	private SelectedElementsCallable(ChatScriptApi service, String conversationId, String elementId, SelectedElements selectedElements)
	{
		this.service = service;
		this.conversationId = conversationId;
		this.elementId = elementId;
		this.selectedElements = selectedElements;
	}

	public static rx.functions.Func0 create(ChatScriptApi service, String conversationId, String elementId, SelectedElements selectedElements)
	{
		return new SelectedElementsCallable(service, conversationId, elementId, selectedElements);
	}

	@Override public Object call()
	{
		// Nothing is cached: every invocation calls selectOptionsRetry afresh with the same
		// captured arguments.
		return service.selectOptionsRetry(conversationId, elementId, selectedElements);
	}
}
