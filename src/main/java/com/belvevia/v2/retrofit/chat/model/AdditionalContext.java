/*
 * Gson model for extra source context: a point given by two float coordinates, a radius, a
 * provider string and a summary.
 */
package com.belvevia.v2.retrofit.chat.model;

public class AdditionalContext
{
	/**
	 * None of these fields has a SerializedName, so the JSON keys are the Java names as written,
	 * such as coordinate_x; unset floats serialize as 0.
	 */
	@com.google.gson.annotations.Expose
	private float coordinate_x;
	@com.google.gson.annotations.Expose
	private float coordinate_y;
	@com.google.gson.annotations.Expose
	private float radius;
	@com.google.gson.annotations.Expose
	private String provider;
	@com.google.gson.annotations.Expose
	private String summary;

	public String getProvider()
	{
		return provider;
	}

	public String getSummary()
	{
		return summary;
	}

	public float getCoordinateX()
	{
		return coordinate_x;
	}

	public void setCoordinateX(float coordinate_x)
	{
		this.coordinate_x = coordinate_x;
	}

	public float getCoordinateY()
	{
		return coordinate_y;
	}

	public void setCoordinateY(float coordinate_y)
	{
		this.coordinate_y = coordinate_y;
	}

	public void setRadius(float radius)
	{
		this.radius = radius;
	}
}
