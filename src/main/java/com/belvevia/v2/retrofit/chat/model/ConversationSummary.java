/*
 * Gson model that pairs a conversation id with a single Element, read through two getters and with
 * no setters.
 */
package com.belvevia.v2.retrofit.chat.model;

import com.google.gson.annotations.SerializedName;

public class ConversationSummary
{
	@com.google.gson.annotations.Expose
	@SerializedName(value = "conversation_id")
	private String conversationId;

	@com.google.gson.annotations.Expose
	@SerializedName(value = "element")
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
