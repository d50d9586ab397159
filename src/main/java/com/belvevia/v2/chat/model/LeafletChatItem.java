/*
 * Chat entry wrapping a Leaflet; the title goes to the base text and the type is always LEAFLET.
 */
package com.belvevia.v2.chat.model;

public class LeafletChatItem extends ChatItem {

    private Leaflet leaflet;

    public LeafletChatItem(Leaflet leaflet, Sender sender, String titleText, int position) {
        super(sender, titleText, position);
        this.leaflet = leaflet;
    }

    @Override
    public ItemType getType() {
        return ItemType.LEAFLET;
    }

    public Leaflet getLeaflet() {
        return leaflet;
    }

}
