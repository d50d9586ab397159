/*
 * Parcelable delivery option with an id, a name and display text, rebuilt from a Parcel through
 * CREATOR.
 */
package com.belvevia.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeliveryType implements Parcelable {

    private int id = 0;
    private String name = "";
    private String display_text = "";

    /**
     * Reads in the same order writeToParcel writes: int id, then name, then display_text. Changing
     * one order without the other mixes up the values.
     */
    public DeliveryType (Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.display_text = in.readString();
    }

    /**
     * Boxes the int field, so it never returns null.
     */
    public Integer getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getDisplayText() {
        return this.display_text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.display_text);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public DeliveryType createFromParcel(Parcel in) {
            return new DeliveryType(in);
        }

        public DeliveryType[] newArray(int size) {
            return new DeliveryType[size];
        }
    };
}
