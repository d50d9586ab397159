/*
 * Stores a single ChatInput by wrapping it through Parcels into a Parcelable and unwrapping it on
 * read; the base class records null itself, so these methods only see non-null values.
 */
package com.belvevia.v2.chat.model.converter;

import android.os.Parcel;

import com.belvevia.v2.chat.model.input.ChatInput;

import org.parceler.Parcels;
import org.parceler.converter.NullableParcelConverter;

/**
 * Parceler converter for ChatInput, built on the library's NullableParcelConverter.
 */
public class InputParcelAdapter extends NullableParcelConverter {

    @Override
    public void nullSafeToParcel(Object input, Parcel parcel) {
        writeInput((ChatInput) input, parcel);
    }

    @Override
    public Object nullSafeFromParcel(Parcel parcel) {
        return readInput(parcel);
    }

    public void writeInput(ChatInput input, Parcel parcel) {
        parcel.writeParcelable(Parcels.wrap(input), 0);
    }

    public ChatInput readInput(Parcel parcel) {
        // Reading uses ChatInput's class loader to resolve the Parcelable that writeInput wrote,
        // so the two must stay in step.
        ChatInput chatInput = Parcels.unwrap(parcel.readParcelable(ChatInput.class.getClassLoader()));
        return chatInput;
    }
}
