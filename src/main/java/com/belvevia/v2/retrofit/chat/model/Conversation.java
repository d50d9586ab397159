/*
 * Gson model of a conversation, holding its id, its current members and its elements. Both lists
 * start empty on construction, and Gson may replace them with values parsed from JSON.
 */
package com.belvevia.v2.retrofit.chat.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Conversation
{
	@com.google.gson.annotations.Expose
	@SerializedName(value = "conversation_id")
	private String conversationId;
	@com.google.gson.annotations.Expose
	@SerializedName(value = "current_members")
	private List<Member> currentMembers;
	@com.google.gson.annotations.Expose
	@SerializedName(value = "elements")
	private List<Element> elements;

	public Conversation()
	{
		super();
		// The lists start empty so that a new Conversation serializes empty arrays rather than
		// leaving the lists null.
		this.currentMembers = new ArrayList<>();
		this.elements = new ArrayList<>();
	}

	/**
	 * Stores the given list reference itself, so later changes the caller makes to that list show
	 * up in this object.
	 */
	public void setCurrentMembers(List<Member> currentMembers)
	{
		this.currentMembers = currentMembers;
	}

	public String getConversationId()
	{
		return conversationId;
	}

	public List<Element> getElements()
	{
		return elements;
	}
}
