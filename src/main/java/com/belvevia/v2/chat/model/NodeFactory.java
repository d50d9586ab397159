/*
 * Turns a response text into the list of chat items it produces.
 */
package com.belvevia.v2.chat.model;

import java.util.List;

public interface NodeFactory {

    List<ChatItem> createChatNodes(String responseText);

}
