package com.belvevia.v2.chat.model.converter;

import android.os.Parcel;

import com.belvevia.v2.chat.model.input.ChatInput;

import org.parceler.Parcels;
import org.parceler.a.k;

/**
 * Parceler converter for ChatInput, built on the library's single-letter base class.
 */
public class InputParcelAdapter extends k {

    @Override
    public void a(Object input, Parcel parcel) {
        writeInput((ChatInput) input, parcel);
    }

    @Override
    public Object b(Parcel parcel) {
        return readInput(parcel);
    }

    /**
     * Wraps the input with Parcels so the generated parcelable handles its fields.
     */
    public void writeInput(ChatInput input, Parcel parcel) {
        parcel.writeParcelable(Parcels.wrap(input), 0);
    }

    /**
     * The class loader of ChatInput is used to find the wrapped parcelable.
     */
    public ChatInput readInput(Parcel parcel) {
        ChatInput chatInput = Parcels.unwrap(parcel.readParcelable(ChatInput.class.getClassLoader()));
        return chatInput;
    }
}
