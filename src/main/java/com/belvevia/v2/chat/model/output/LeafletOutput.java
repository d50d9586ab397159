/*
 * Bot reply that shows a leaflet. It keeps the statement in its base class and holds the Leaflet
 * itself, rendering as one LeafletChatItem sent by the bot.
 */
package com.belvevia.v2.chat.model.output;

import com.belvevia.v2.chat.model.Leaflet;
import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.chat.model.LeafletChatItem;

import java.util.Collections;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class LeafletOutput extends SpeakerOutput {
    private final Leaflet leaflet;

    public LeafletOutput(String speakerStatement, Leaflet leaflet) {
        super(speakerStatement);
        this.leaflet = leaflet;
    }

    public Leaflet getLeaflet() {
        return leaflet;
    }

    /**
     * Passes a literal 0 as the last argument, where the response classes pass getResponseId().
     */
    @Override public List<ChatItem> createChatNodes(String chatDate) {
        return Collections.<ChatItem>singletonList(new LeafletChatItem(leaflet, ChatItem.Sender.BOT,
                chatDate, 0));
    }
}
