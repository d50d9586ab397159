package com.samsung.android.sdk.healthdata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds the concrete Filter subtype named by the ParcelType at the head of the parcel.
 */
final class FilterCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    // peek at the filter type, then rewind so the concrete filter reads the whole parcel
    int position = parcel.dataPosition();
    HealthDataResolver.Filter.ParcelType parcelType = (HealthDataResolver.Filter.ParcelType)parcel.readParcelable(HealthDataResolver.Filter.ParcelType.class.getClassLoader());

    // Rewinding here is required: without it the concrete filter would start reading after its own
    // type tag and misread every field.
    parcel.setDataPosition(position);
    return HealthDataResolver.Filter.fromParcel(parcelType, parcel);
  }

  public final Object[] newArray(int size)
  {
    return new HealthDataResolver.Filter[size];
  }
}
