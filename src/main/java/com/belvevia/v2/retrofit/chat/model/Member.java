/*
 * Gson model of a conversation member, a type string and a member id, filled only through setters.
 */
package com.belvevia.v2.retrofit.chat.model;

import com.google.gson.annotations.SerializedName;

public class Member
{
	@com.google.gson.annotations.Expose
	@SerializedName(value = "type")
	private String type;
	@com.google.gson.annotations.Expose
	@SerializedName(value = "member_id")
	private String memberId;

	public void setType(String type)
	{
		this.type = type;
	}

	public void setMemberId(String memberId)
	{
		this.memberId = memberId;
	}
}
