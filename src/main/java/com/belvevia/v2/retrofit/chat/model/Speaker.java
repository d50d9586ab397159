/*
 * Gson model of who produced an element, exposing only a type string.
 */
package com.belvevia.v2.retrofit.chat.model;

import com.google.gson.annotations.SerializedName;

public class Speaker
{
	@com.google.gson.annotations.Expose
	@SerializedName(value = "type")
	private String type;

	public String getType()
	{
		return type;
	}
}
