/*
 * Chat item spoken by the bot, typed as SIMPLE_CHAT_BOT and always enabled, since nothing in this
 * class changes that flag.
 */
package com.belvevia.v2.chat.model;

public class SimpleBotResponse extends SimpleChatItem {

    private boolean enabled = true;

    public SimpleBotResponse(String id, String text, int position) {
        super(ChatItem.Sender.BOT, id, text, position);
    }

    @Override
    public ChatItem.ItemType getType() {
        return ChatItem.ItemType.SIMPLE_CHAT_BOT;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
