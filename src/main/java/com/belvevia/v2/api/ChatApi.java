/*
 * Used in pairs: wrapList before putting a list into a Bundle or Intent, and unwrapList on the
 * receiving side with the same Parcelable.
 */
package com.belvevia.v2.api;

import android.os.Parcelable;

import org.parceler.Parcels;

import java.util.List;

/**
 * Turns the chat repositories' item lists into a Parcelable for a Bundle or an Intent and back,
 * through Parceler; the items must be Parcelable or @Parcel types.
 */
public class ChatApi {

    public Parcelable wrapList(List<?> items) {
        return Parcels.wrap(items);
    }

    /**
     * Gives back the list that wrapList stored, or null for a null parcelable.
     */
    public List<?> unwrapList(Parcelable parcelable) {
        // Returns early so that Parcels.unwrap is never given null.
        if (parcelable == null) {
            return null;
        }
        List<?> items = Parcels.unwrap(parcelable);
        return items;
    }
}
