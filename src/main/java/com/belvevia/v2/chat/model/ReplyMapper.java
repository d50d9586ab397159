/*
 * Maps one Element to a RemoteReply, or a whole Conversation to a list of them.
 */
package com.belvevia.v2.chat.model;

import com.belvevia.v2.retrofit.chat.model.Conversation;
import com.belvevia.v2.retrofit.chat.model.Element;

import java.util.List;

public interface ReplyMapper {

    RemoteReply toReply(Element element);

    List<RemoteReply> toReplies(Conversation conversation);
}
