/*
 * Keeps the chat node list in step with the reply list: the constructor subscribes to reply
 * changes, and each insert, update or removal becomes matching node edits. Nodes are tied to a
 * reply by text equal to its element id, and for responses also by position equal to the response
 * id. Insertion marks the responses it renders VALID, and updates only rebuild responses still
 * INVALID.
 */
package com.belvevia.v2.chat.repository;

import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.chat.model.ChatMessage;
import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.chat.model.StatusAware;
import com.belvevia.v2.observable.ListChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ReplyNodeSynchronizer {

	private final ChatNodeRepository chatNodes;

	private final ReplyRepository replies;

	public ReplyNodeSynchronizer(ChatNodeRepository chatNodes, ReplyRepository replies) {
		
		this.chatNodes = chatNodes;
		this.replies = replies;

		replies.getChanges().subscribe(change -> onReplyChange((ListChange<RemoteReply>) change));
	}

	final void onReplyChange(final ListChange<RemoteReply> change) {

		dispatch(change);
	}

	private void dispatch(final ListChange<RemoteReply> change) {

		switch (change.getType()) {

			case INSERT:
				handleInsertion(change);
				break;
			case UPDATE:
				handleUpdate(change);
				break;
			case REMOVAL:
				handleRemoval(change);
				break;
		}
	}

	private void handleUpdate(ListChange<RemoteReply> change) {

		for (RemoteReply reply:change.getItems()) {

			for (ChatMessage message:reply.getResponses()) {

				if (message.getDisplayStatus() == StatusAware.DisplayStatus.INVALID) {

					// Node text is compared with the element id by value, so equal strings
					// match.
					final List<ChatItem> nodesSource = chatNodes.filter(item -> matchesResponse(reply, message, item));

					// New nodes are built for this response under the reply's element id, then
					// compared with the current ones by count and class.
					final List<ChatItem> nodesAfterChange = message.createChatNodes(reply.getElementId());

					if (hasChanged(nodesSource, nodesAfterChange)) {
						if (nodesSource.isEmpty()) {
							chatNodes.addAll(nodesAfterChange);
						}
						else {

							// The old nodes are taken to sit in one unbroken run starting at the
							// first match, so the range is head index plus their count; e.g. head
							// at 4 with 2 nodes replaces indices 4 and 5.
							int startIndex = chatNodes.indexOf(item -> isListHead(nodesSource, item));
							int endIndex = startIndex + nodesSource.size();
							chatNodes.removeRange(startIndex, endIndex);
							chatNodes.insertAll(nodesAfterChange, startIndex);
						}
					}
					else {
						if (!nodesSource.isEmpty()) {
							// Same layout: swap the nodes silently and publish a single range change
							int startIndex = chatNodes.indexOf(item -> isListHeadNode(nodesSource, item));
							int endIndex = startIndex + nodesSource.size();
							chatNodes.removeRangeNotifying(startIndex, endIndex, false);
							chatNodes.insertAllNotifying(nodesAfterChange, startIndex, false);

							// endIndex uses the old count, which equals the new count here because
							// hasChanged returned false.
							chatNodes.notifyRangeChanged(startIndex, endIndex);
						}
					}
				}
			}
		}
	}

	static Boolean matchesResponse(RemoteReply reply, ChatMessage message, ChatItem item) {
		return Objects.equals(item.getText(), reply.getElementId()) && item.getPosition() == message.getResponseId();
	}

	private static Boolean isListHead(List<ChatItem> nodesSource, ChatItem item) {
		// Identity comparison, so indexOf finds the exact matched instance; callers only reach
		// here with a non-empty list.
		return item == nodesSource.get(0);
	}

	private static Boolean isListHeadNode(List<ChatItem> nodesSource, ChatItem item) {
		return item == nodesSource.get(0);
	}

	// True when the node count or any node type differs
	private boolean hasChanged(List<ChatItem> nodesSource, List<ChatItem> nodesAfterChange) {

		if (nodesSource.size() != nodesAfterChange.size()) {
			return true;
		}

		for (int i = 0; i < nodesSource.size(); i++) {
			final ChatItem oldItem = nodesSource.get(i);
			final ChatItem that = nodesAfterChange.get(i);

			// Exact runtime classes are compared, so a subclass of the old node's type still
			// counts as a change.
			if (oldItem.getClass() != that.getClass()) {
				return true;
			}
		}

		return false;
	}

	private void handleRemoval(ListChange<RemoteReply> change) {

		final List<RemoteReply> replies = change.getItems();

		if (replies != null && !replies.isEmpty()) {
			final RemoteReply firstRemoved = replies.get(0);
			final RemoteReply lastRemoved = replies.get(replies.size() - 1);

			// Start is the first node of the first removed reply and end the last node of the last
			// removed reply, so everything between goes too; e.g. nodes [a,a,b,c,c] with replies
			// a,b,c gives removeRange(0, 5).
			int startIndex = chatNodes.indexOf(item -> matchesReply(firstRemoved, item));
			int endIndex = chatNodes.lastIndexOf(item -> matchesReplyId(lastRemoved, item));

			// endIndex is inclusive, hence the +1. Replies that made no nodes (the empty opening
			// reply) have nothing to remove.
			if (startIndex >= 0) {
				chatNodes.removeRange(startIndex, endIndex + 1);
			}
		}
	}

	private static Boolean matchesReply(RemoteReply firstRemoved, ChatItem item) {

		return item.getText().equals(firstRemoved.getElementId());
	}

	private static Boolean matchesReplyId(RemoteReply lastRemoved, ChatItem item) {

		return item.getText().equals(lastRemoved.getElementId());
	}

	private void handleInsertion(ListChange<RemoteReply> change) {

		final ArrayList<ChatItem> outNodes = new ArrayList<>();

		for (RemoteReply reply:change.getItems()) {

			// Per reply, the speaker output nodes come first, then the nodes of each still-INVALID
			// response, which is flagged VALID so later updates skip it.
			outNodes.addAll(reply.getRemoteSpeakerOutput().createChatNodes(reply.getElementId()));
			for (ChatMessage response:reply.getResponses()) {

				if (response != null && response.getDisplayStatus() == StatusAware.DisplayStatus.INVALID) {
					response.setDisplayStatus(StatusAware.DisplayStatus.VALID);
					outNodes.addAll(response.createChatNodes(reply.getElementId()));
				}
			}
		}
		// Appends every node of the change in one addAll, skipping empty results.
		if (!outNodes.isEmpty()) {
			chatNodes.addAll(outNodes);
		}
	}
}
