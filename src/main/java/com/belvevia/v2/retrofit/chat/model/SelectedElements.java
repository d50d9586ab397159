/*
 * Gson payload holding a list of selected element strings; the list starts empty and setElements
 * replaces it by reference.
 */
package com.belvevia.v2.retrofit.chat.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SelectedElements
{
	@com.google.gson.annotations.Expose
	@SerializedName(value = "elements")
	private List<String> elements;

	public SelectedElements()
	{
		super();
		this.elements = new ArrayList<>();
	}

	public void setElements(List<String> elements)
	{
		this.elements = elements;
	}
}
