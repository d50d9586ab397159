/*
 * Plain-text bot reply that renders as at most one chat bubble.
 */
package com.belvevia.v2.chat.model.output;

import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.chat.model.SimpleBotResponse;

import java.util.Collections;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class TextOutput extends SpeakerOutput {

	public TextOutput(String speakerStatement) {
		super(speakerStatement);
	}

	@Override
	public List<ChatItem> createChatNodes(String chatDate) {
		// A null or empty statement yields an empty list, so no blank bubble appears; "Hi" yields
		// a single SimpleBotResponse.
		String textResponse = getSpeakerStatement();
		return textResponse != null && !textResponse.isEmpty() ?
				Collections.<ChatItem>singletonList(new SimpleBotResponse(textResponse, chatDate, 0)):
				Collections.<ChatItem>emptyList();
	}
}
