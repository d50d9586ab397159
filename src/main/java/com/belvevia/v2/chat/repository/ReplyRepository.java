/*
 * Observable list of remote replies that also tracks the conversation id, a set of element ids and
 * a shared sync state pushed through its own subject. Insertions register the repository as each
 * reply's listener and record element ids; removals drop those ids; a reply reporting a change is
 * removed from the list. Replies and the conversation id round-trip through a Bundle or Intent,
 * the list wrapped by ChatApi, and restored replies have their display state invalidated before
 * being appended.
 */
package com.belvevia.v2.chat.repository;

import android.content.Intent;
import android.os.Bundle;

import com.belvevia.v2.api.ChatApi;
import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.observable.ListChange;
import com.belvevia.v2.observable.ObservableList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import dagger.Lazy;
import rx.Observable;
import rx.subjects.Subject;

public class ReplyRepository extends ObservableList<RemoteReply> implements RemoteReply.RemoteReplyListener {

	public static final String STATE = "com.belvevia.v2.chat.data.ReplyRepository.STATE";

	public static final String CONVERSATION_ID = "com.belvevia.v2.chat.data.ReplyRepository.CONVERSATION_ID";

	private final Lazy<ChatApi> converter;

	private String conversationId;

	private final SyncState state;

	private final Subject<SyncState, SyncState> stateSubject;

	/**
	 * Being a set, replies sharing an element id keep one entry, and removing any of them drops
	 * the id for all.
	 */
	private HashSet<String> elementIds = new HashSet<>();

	public ReplyRepository(Lazy<ChatApi> converter, Subject<ListChange<RemoteReply>, ListChange<RemoteReply>> changeSubject, SyncState state, Subject<SyncState, SyncState> stateSubject) {

		super(new ArrayList<>(), changeSubject);

		this.converter = converter;
		this.state = state;

		this.stateSubject = stateSubject;
	}

	public void publishState() {
		// Emits the same SyncState instance each time, so subscribers see its current flag rather
		// than a copy.
		stateSubject.onNext(state);
	}

	public Observable<SyncState> observeState() {
		return stateSubject;
	}

	public RemoteReply getLastReply() {

		// Stays null when the list is empty.
		RemoteReply lastReply = null;

		final List<RemoteReply> items = getItems();
		if (!items.isEmpty()) {
			lastReply = items.get(items.size() - 1);
		}

		return lastReply;
	}

	public String getConversationId() {
		return conversationId;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	@Override
	public void insertAllNotifying(List<RemoteReply> items, int startIndex, boolean notify) {

		super.insertAllNotifying(items, startIndex, notify);

		for (RemoteReply reply:items) {
			reply.setListener(this);
			elementIds.add(reply.getElementId());
		}
	}

	@Override
	public void notifyRangeChanged(int startIndex, int endIndex) {

		super.notifyRangeChanged(startIndex, endIndex);

		final List<RemoteReply> items = getItems();
		// Both indices feed subList, so the range is start inclusive, end exclusive.
		final List<RemoteReply> updated = items.subList(startIndex, endIndex);

		for (RemoteReply reply:updated) {
			reply.setListener(this);
		}
	}

	@Override
	public void removeRangeNotifying(int startIndex, int endIndex, boolean notify) {

		final List<RemoteReply> items = getItems();
		// Ids are read before the super call, since the subList view must be read while the
		// replies are still in the list.
		final List<RemoteReply> removed = items.subList(startIndex, endIndex);

		for (RemoteReply reply:removed) {
			elementIds.remove(reply.getElementId());
		}

		super.removeRangeNotifying(startIndex, endIndex, notify);
	}

	@Override public void onReplyChanged(RemoteReply reply) {

		final List<RemoteReply> items = getItems();
		// Located with indexOf, so matching uses the reply's equals.
		final int replyIndex = items.indexOf(reply);

		removeAt(replyIndex);
	}

	public void saveState(Bundle outState) {

		outState.putString(CONVERSATION_ID, conversationId);
		outState.putParcelable(STATE, converter.get().wrapList(getItems()));
	}

	public void restoreState(Bundle savedState) {

		conversationId = savedState.getString(CONVERSATION_ID);
		final List<RemoteReply> replies = (List<RemoteReply>) converter.get().unwrapList(savedState.getParcelable(STATE));
		// Skipped when the unwrapped list is null, empty or the very list already held; the
		// conversation id is restored either way.
		if (replies != getItems() && replies != null && !replies.isEmpty()) {
			refreshReplies(replies);
		}
	}

	public void saveToIntent(Intent intent) {
		intent.putExtra(CONVERSATION_ID, conversationId);
		intent.putExtra(STATE, converter.get().wrapList(getItems()));
	}

	public void restoreFromIntent(Intent intent) {
		conversationId = intent.getStringExtra(CONVERSATION_ID);
		final List<RemoteReply> replies = (List<RemoteReply>) converter.get().unwrapList(intent.getParcelableExtra(STATE));
		if (replies != getItems() && replies != null && !replies.isEmpty()) {
			refreshReplies(replies);
		}
	}

	public void refreshReplies(List<RemoteReply> replies) {

		for (RemoteReply reply:replies) {
			reply.invalidateDisplayState();
		}
		addAll(replies);
	}

	public SyncState getState() {
		return state;
	}

	public boolean hasElementId(final String elementId) {
		return elementIds.contains(elementId);
	}

	public void addElementId(final String elementId) {
		elementIds.add(elementId);
	}
}
