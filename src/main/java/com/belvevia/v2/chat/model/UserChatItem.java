/*
 * Simple chat item whose sender is always USER, so its type is always SIMPLE_CHAT_USER.
 */
package com.belvevia.v2.chat.model;

public class UserChatItem extends SimpleChatItem {

    public UserChatItem(String text, String text2, int position) {
        super(Sender.USER, text, text2, position);
    }

    @Override
    public ItemType getType() {
        return ItemType.SIMPLE_CHAT_USER;
    }
}
