package com.belvevia.v2.retrofit.chat.model;

import com.google.a.a.c_2;

/**
 * Written only through setters; there are no getters.
 */
public class Member
{
	@com.google.a.a.a_2
	@c_2(a = "type")
	private String type;
	@com.google.a.a.a_2
	@c_2(a = "member_id")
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
