/*
 * Plain mutable holder for a conversation id, which may be null, and a pending flag that defaults
 * to false; nothing here reads or checks them.
 */
package com.belvevia.v2.chat.repository;

import android.support.annotation.Nullable;

public class ConversationMeta {

	@Nullable
	private String conversationId;

	@Nullable
	private boolean pending;

	public String getConversationId() {
		return conversationId;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	@Nullable
	public boolean isPending() {
		return pending;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}
}
