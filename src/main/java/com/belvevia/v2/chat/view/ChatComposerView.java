package com.belvevia.v2.chat.view;

import android.view.View;

import com.e.a.a.e_2;

/**
 * Contract for the chat input area: text input plus a list of attachment views.
 */
public interface ChatComposerView extends e_2 {

	void sendMessage();

	int getAttachmentChildCount();

	void setInput(String input);

	void clearInput();

	void addAttachment(final View view);

	void removeAttachmentAt(int index);

	void removeAttachment(int position);

	void removeAttachmentView(View view);

}
