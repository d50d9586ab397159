/*
 * Observable list of chat items whose insertion hook keeps the read flag on the newest node and
 * drops the previous node when the same sender posts again.
 */
package com.belvevia.v2.chat.repository;

import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.observable.ListChange;
import com.belvevia.v2.observable.ObservableList;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.Subject;

public class ChatNodeRepository extends ObservableList<ChatItem> {

	public ChatNodeRepository(ArrayList<ChatItem> items, Subject<ListChange<ChatItem>, ListChange<ChatItem>> changeSubject) {

		super(items, changeSubject);
	}

	private void replaceLastNode(ChatItem item) {

		final List<ChatItem> items = getItems();
		if (!items.isEmpty()) {

			final int lastIndex = items.size() - 1;
			final ChatItem lastNode = getItem(lastIndex);

			// Senders are compared with ==; for a different sender or an empty list nothing is
			// removed, yet the new item is still marked read.
			if (lastNode.getSender() == item.getSender()) {
				// The previous node from the same sender loses the flag; the new item takes it
				lastNode.setRead(false);
				removeAt(lastIndex);
			}
		}

		item.setRead(true);
	}

	@Override protected void onItemInserted(ChatItem item) {

		replaceLastNode(item);
	}
}
