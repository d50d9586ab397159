package com.belvevia.v2.retrofit.chat.model;

import com.google.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * List fields start empty so getters return an empty list, not null, unless deserialization
 * overwrites them.
 */
public class Element
{
	@com.google.a.a.a_2
	@c_2(a = "element_id")
	private String elementId;

	@com.google.a.a.a_2
	@c_2(a = "timestamp")
	private String timestamp;
	@com.google.a.a.a_2
	@c_2(a = "source")
	private Source source;

	@com.google.a.a.a_2
	@c_2(a = "speaker")
	private Speaker speaker;
	@com.google.a.a.a_2
	@c_2(a = "expected_input")
	private List<String> expectedInput;
	@com.google.a.a.a_2
	@c_2(a = "members")
	private List<Member> members;

	@com.google.a.a.a_2
	@c_2(a = "value")
	private String value;

	@com.google.a.a.a_2
	@c_2(a = "possible_elements")
	private List<Element> possibleElements;

	public Element()
	{
		super();
		this.expectedInput = new ArrayList<>();
		this.members = new ArrayList<>();
		this.possibleElements = new ArrayList<>();
	}

	/**
	 * Returns the live list, so changes made by callers are kept in this element.
	 */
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

	/**
	 * Nested elements share this type, so options can themselves carry possible elements.
	 */
	public List<Element> getPossibleElements()
	{
		return possibleElements;
	}

	public String getTimestamp()
	{
		return timestamp;
	}
}
