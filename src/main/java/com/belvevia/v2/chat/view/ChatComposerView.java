/*
 * Operations a chat composer presenter calls on its view: send, set or clear the input text, and
 * add, count or remove attachments.
 */
package com.belvevia.v2.chat.view;

import android.view.View;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface ChatComposerView extends MvpView {

	void sendMessage();

	int getAttachmentChildCount();

	void setInput(String input);

	void clearInput();

	void addAttachment(final View view);

	void removeAttachmentAt(int index);

	void removeAttachment(int position);

	void removeAttachmentView(View view);

}
