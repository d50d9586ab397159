package com.belvevia.v2.retrofit.chat.model;

import com.google.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the ids of the chosen elements.
 */
public class SelectedElements
{
	@com.google.a.a.a_2
	@c_2(a = "elements")
	private List<String> elements;

	public SelectedElements()
	{
		super();
		this.elements = new ArrayList<>();
	}

	/**
	 * Replaces the default empty list; null is stored as given.
	 */
	public void setElements(List<String> elements)
	{
		this.elements = elements;
	}
}
