package com.belvevia.v2.retrofit.chat.model;

import com.google.a.a.c_2;

/**
 * Read-only; type is filled only by deserialization.
 */
public class Speaker
{
	@com.google.a.a.a_2
	@c_2(a = "type")
	private String type;

	public String getType()
	{
		return type;
	}
}
