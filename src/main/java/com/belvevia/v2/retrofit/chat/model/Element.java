/*
 * Gson model of one conversation element: id, timestamp, source, speaker, the kinds of input
 * expected, members, a string value and nested possible elements. The three list fields start
 * empty on construction. Source, id and value can also be set by client code before sending.
 */
package com.belvevia.v2.retrofit.chat.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Element
{
	@com.google.gson.annotations.Expose
	@SerializedName(value = "element_id")
	private String elementId;

	@com.google.gson.annotations.Expose
	@SerializedName(value = "timestamp")
	private String timestamp;
	@com.google.gson.annotations.Expose
	@SerializedName(value = "source")
	private Source source;

	@com.google.gson.annotations.Expose
	@SerializedName(value = "speaker")
	private Speaker speaker;
	@com.google.gson.annotations.Expose
	@SerializedName(value = "expected_input")
	private List<String> expectedInput;
	@com.google.gson.annotations.Expose
	@SerializedName(value = "members")
	private List<Member> members;

	@com.google.gson.annotations.Expose
	@SerializedName(value = "value")
	private String value;

	/**
	 * Possible elements are Element objects themselves, so the structure nests as deep as the JSON
	 * does.
	 */
	@com.google.gson.annotations.Expose
	@SerializedName(value = "possible_elements")
	private List<Element> possibleElements;

	public Element()
	{
		super();
		// Because the lists start empty and the getters return these same lists, callers can read
		// or add to them on a new instance without a null check.
		this.expectedInput = new ArrayList<>();
		this.members = new ArrayList<>();
		this.possibleElements = new ArrayList<>();
	}

	public List<String> getExpectedInput()
	{
		return expectedInput;
	}

	public Source getSource()
	{
		return source;
	}

	public void setSource(Source source)
	{
		this.source = source;
	}

	public Speaker getSpeaker()
	{
		return speaker;
	}

	public String getElementId()
	{
		return elementId;
	}

	public void setElementId(String elementId)
	{
		this.elementId = elementId;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public List<Element> getPossibleElements()
	{
		return possibleElements;
	}

	public String getTimestamp()
	{
		return timestamp;
	}
}
