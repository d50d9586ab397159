/*
 * Gson model of where an element came from: a source type, a source id and an optional
 * AdditionalContext. The type and the context have setters; the id is read-only.
 */
package com.belvevia.v2.retrofit.chat.model;

import com.google.gson.annotations.SerializedName;

public class Source
{
	@com.google.gson.annotations.Expose
	@SerializedName(value = "source_type")
	private String sourceType;

	@com.google.gson.annotations.Expose
	@SerializedName(value = "source_id")
	private String sourceId;

	/**
	 * Holds a nested AdditionalContext object, which is null unless the JSON contains it or a
	 * caller sets it.
	 */
	@com.google.gson.annotations.Expose
	@SerializedName(value = "additional_context")
	private AdditionalContext additionalContext;

	public String getSourceType()
	{
		return sourceType;
	}

	public void setSourceType(String sourceType)
	{
		this.sourceType = sourceType;
	}

	public String getSourceId()
	{
		return sourceId;
	}

	public AdditionalContext getAdditionalContext()
	{
		return additionalContext;
	}

	public void setAdditionalContext(AdditionalContext additionalContext)
	{
		this.additionalContext = additionalContext;
	}
}
