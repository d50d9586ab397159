package com.belvevia.v2.chat.model;

/**
 * Items are enabled by default, and no setter exists in this class.
 */
public abstract class SimpleChatItem extends ChatItem {

    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    private final String text;

    /**
     * The first text goes to getMessageText and text2 goes to the inherited getText, so the
     * argument order is swapped.
     */
    public SimpleChatItem(Sender sender, String text, String text2, int position) {
        super(sender, text2, position);
        this.text = text;
    }

    @Override
    public ItemType getType() {
        return getSender() == ChatItem.Sender.USER ? ItemType.SIMPLE_CHAT_USER : ItemType.SIMPLE_CHAT_BOT;
    }

    public String getMessageText() {
        return text;
    }
}
