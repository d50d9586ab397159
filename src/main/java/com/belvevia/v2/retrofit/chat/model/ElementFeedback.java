package com.belvevia.v2.retrofit.chat.model;

import com.google.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields carry names but no expose marker, unlike the other chat models.
 */
public class ElementFeedback
{
	@c_2(a = "element_id")
	private String elementId;

	@c_2(a = "issues")
	private List<String> issues;

	@c_2(a = "comment")
	private String comment;

	/**
	 * Issues default to an empty list so feedback without issues still sends an array.
	 */
	public ElementFeedback()
	{
		super();
		this.issues = new ArrayList<>();
	}

	public void setElementId(String elementId)
	{
		this.elementId = elementId;
	}

	public void setIssues(List<String> issues)
	{
		this.issues = issues;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}
}
