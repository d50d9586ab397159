/*
 * An order line that moves between Android components as a Parcelable, written as the name, then a
 * presence byte, then the price. The boxed price keeps three cases apart: unknown, zero and a real
 * amount. The Parcel form preserves that difference, because a null price is written as a single 0
 * byte and read back as null.
 */
package com.belvevia.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of an order shown before paying: what is bought and its price. An order line is free
 * only when its price is known to be zero; a line without a price must still be paid.
 */
public class OrderDetail implements Parcelable {

    private String name;

    private Double price;

    public OrderDetail(String name, Double price) {
        this.name = name;
        this.price = price;
    }

    /**
     * Takes the price through its decimal text, so 19.99f becomes 19.99 and not 19.9899997.
     */
    public OrderDetail(String name, float price) {
        this(name, Double.valueOf(Float.toString(price)));
    }

    protected OrderDetail(Parcel in) {
        name = in.readString();
        // Must read in the same order writeToParcel writes: the name, the presence byte, then the
        // double only when the byte is non-zero.
        price = in.readByte() != 0 ? in.readDouble() : null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    /**
     * True when nothing is to be paid: the price is known and is zero.
     */
    public boolean isFree() {
        return price != null && price == 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // For example, null writes byte 0 alone, and 12.5 writes byte 1 followed by 12.5.
        if (price == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(price);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild OrderDetail objects and arrays from a
     * Parcel.
     */
    public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel in) {
            return new OrderDetail(in);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };
}
