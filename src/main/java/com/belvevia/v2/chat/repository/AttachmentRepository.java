/*
 * Holds attachment URIs as an observable list and carries them across a Bundle by wrapping the
 * list through ChatApi. The restoring flag ends true after restoreState and is cleared by
 * addAttachments or setRestoring.
 */
package com.belvevia.v2.chat.repository;

import android.net.Uri;
import android.os.Bundle;

import com.belvevia.v2.api.ChatApi;
import com.belvevia.v2.observable.ListChange;
import com.belvevia.v2.observable.ObservableList;

import java.util.ArrayList;
import java.util.List;

import dagger.Lazy;
import rx.subjects.Subject;

public class AttachmentRepository extends ObservableList<Uri> {

	private static final String STATE = "com.belvevia.v2.chat.data.AttachmentRepository.STATE";

	private final Lazy<ChatApi> converter;

	private boolean restoring = false;

	public AttachmentRepository(Lazy<ChatApi> converter, Subject<ListChange<Uri>, ListChange<Uri>> changeSubject) {

		super(new ArrayList<>(), changeSubject);

		this.converter = converter;
	}


	public void saveState(Bundle outState) {

		outState.putParcelable(STATE, converter.get().wrapList(getItems()));
	}

	public void restoreState(Bundle savedState) {

		final List<Uri> attachments = (List<Uri>) converter.get().unwrapList(savedState.getParcelable(STATE));
		// Skips the add when the unwrapped list is null, empty, or the very instance already held.
		if (attachments != getItems() && attachments != null && !attachments.isEmpty()) {
			addAttachments(attachments);
		}
		// Set after adding, because addAttachments clears the flag.
		restoring = true;
	}

	public void addAttachments(List<Uri> uris) {

		for (Uri toAdd:uris) {
			add(toAdd);
		}
		restoring = false;
	}

	public boolean isRestoring() {
		return restoring;
	}

	public void setRestoring(final boolean state) {
		restoring = state;
	}
}
