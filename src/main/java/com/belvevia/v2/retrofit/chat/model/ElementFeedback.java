/*
 * Feedback payload for one element: its id, a list of issue strings and a comment, written only
 * through setters.
 */
package com.belvevia.v2.retrofit.chat.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ElementFeedback
{
	/**
	 * Unlike most chat models these fields carry no Expose annotation, so a Gson instance that
	 * requires Expose skips them.
	 */
	@SerializedName(value = "element_id")
	private String elementId;

	@SerializedName(value = "issues")
	private List<String> issues;

	@SerializedName(value = "comment")
	private String comment;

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
