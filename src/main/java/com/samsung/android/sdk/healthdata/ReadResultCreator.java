/*
 * Parcelable creator that rebuilds HealthDataResolver.ReadResult objects from a parcel and
 * allocates typed ReadResult arrays.
 */
package com.samsung.android.sdk.healthdata;

import android.os.Parcel;
import android.os.Parcelable;

final class ReadResultCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    return new HealthDataResolver.ReadResult(parcel, (byte)0);
  }

  public final Object[] newArray(int size)
  {
    return new HealthDataResolver.ReadResult[size];
  }
}
