/*
 * Restores a Filter.ParcelType from a parcel by reading its int ordinal, and allocates typed
 * arrays of that enum.
 */
package com.samsung.android.sdk.healthdata;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelTypeCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    return HealthDataResolver.Filter.ParcelType.values()[parcel.readInt()];
  }

  public final Object[] newArray(int size)
  {
    return new HealthDataResolver.Filter.ParcelType[size];
  }
}
