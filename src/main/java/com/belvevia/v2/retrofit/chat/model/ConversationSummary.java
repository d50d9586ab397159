package com.belvevia.v2.retrofit.chat.model;

import com.google.a.a.c_2;

/**
 * Pairs a conversation id with a single element.
 */
public class ConversationSummary
{
	@com.google.a.a.a_2
	@c_2(a = "conversation_id")
	private String conversationId;

	@com.google.a.a.a_2
	@c_2(a = "element")
	private Element element;

	public Element getElement()
	{
		return element;
	}

	public String getConversationId()
	{
		return conversationId;
	}
}
