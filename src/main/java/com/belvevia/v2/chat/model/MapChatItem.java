/*
 * Chat entry for a place: it keeps an immutable name and latitude/longitude pair, passes the title
 * to the base text, and reports MAP_CHAT_USER whatever the sender is.
 */
package com.belvevia.v2.chat.model;

public class MapChatItem extends ChatItem {

    private final String placeName;
    private final double latitude;
    private final double longitude;

    public MapChatItem(Sender sender, String placeName, double latitude, double longitude, String titleText, int position) {
        super(sender, titleText, position);
        this.placeName = placeName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public ItemType getType() {
        return ItemType.MAP_CHAT_USER;
    }

    public String getPlaceName() {
        return placeName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
