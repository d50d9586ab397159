/*
 * Defers ChatScriptApi.createConversation for a captured Conversation. create stores the service
 * and the conversation, and each call to call issues createConversation and returns its result.
 */
package com.belvevia.v2.retrofit.chat.api;

import com.belvevia.v2.retrofit.chat.model.Conversation;

final class ConversationCallable implements rx.functions.Func0
{
	private final ChatScriptApi service;
	private final Conversation conversation;

	private ConversationCallable(ChatScriptApi service, Conversation conversation)
	{
		this.service = service;
		this.conversation = conversation;
	}

	public static rx.functions.Func0 create(ChatScriptApi service, Conversation conversation)
	{
		return new ConversationCallable(service, conversation);
	}

	@Override public Object call()
	{
		return service.createConversation(conversation);
	}
}
