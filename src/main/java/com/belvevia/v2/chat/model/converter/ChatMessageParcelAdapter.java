/*
 * Parceler converter that writes a list of ChatMessage items one by one, each wrapped by Parcels
 * into a Parcelable and read back with ChatMessage's class loader.
 */
package com.belvevia.v2.chat.model.converter;

import android.os.Parcel;

import com.belvevia.v2.chat.model.ChatMessage;

import org.parceler.Parcels;

public class ChatMessageParcelAdapter extends org.parceler.converter.ArrayListParcelConverter {

    @Override
    public void itemToParcel(Object chatMessage, Parcel parcel) {
        // Any element that is not a ChatMessage throws ClassCastException here.
        writeChatMessage((ChatMessage) chatMessage, parcel);
    }

    @Override
    public Object itemFromParcel(Parcel parcel) {
        return readChatMessage(parcel);
    }

    public void writeChatMessage(ChatMessage chatMessage, Parcel parcel) {
        parcel.writeParcelable(Parcels.wrap(chatMessage), 0);
    }

    public ChatMessage readChatMessage(Parcel parcel) {
        ChatMessage chatMessage = Parcels.unwrap(parcel.readParcelable(ChatMessage.class.getClassLoader()));
        return chatMessage;
    }

}
