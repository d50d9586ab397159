/*
 * Bot reply carrying a statement the user can rate. It renders as a single rating item whose value
 * is whatever the last setRating call stored.
 */
package com.belvevia.v2.chat.model.output;

import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.chat.model.RatingChatItem;
import com.belvevia.v2.chat.model.RatingListener;

import java.util.Collections;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class AskOutput extends SpeakerOutput implements RatingListener {
    /**
     * AskOutput$$Parcelable does not write this field, so an instance read back from a parcel
     * starts at the float default 0.
     */
    private float rating;

    public AskOutput(String speakerStatement) {
        super(speakerStatement);
    }

    @Override public List<ChatItem> createChatNodes(String chatDate) {
        return Collections.<ChatItem>singletonList(new RatingChatItem(ChatItem.Sender.DOCTOR,
                getSpeakerStatement(), rating, chatDate, 0));
    }

    @Override public void setRating(float rating) {
        this.rating = rating;
    }
}
