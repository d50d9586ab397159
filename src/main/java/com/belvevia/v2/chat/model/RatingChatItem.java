/*
 * Chat entry holding a doctor name and a rating; the type is RATING_CHAT_DOCTOR even when the
 * sender is USER, so this class never reports RATING_CHAT_USER.
 */
package com.belvevia.v2.chat.model;

public class RatingChatItem extends ChatItem {

    private final String doctorName;
    private float rating;

    public RatingChatItem(Sender sender, String doctorName, float rating, String text, int position) {
        super(sender, text, position);
        this.doctorName = doctorName;
        this.rating = rating;
    }

    @Override
    public ItemType getType() {
        return ItemType.RATING_CHAT_DOCTOR;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public float getRating() {
        return rating;
    }
}
