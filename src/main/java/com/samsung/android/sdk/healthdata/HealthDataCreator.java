/*
 * Parcelable creator that rebuilds HealthData objects from a parcel and allocates typed HealthData
 * arrays when unparcelling.
 */
package com.samsung.android.sdk.healthdata;

import android.os.Parcel;
import android.os.Parcelable;

final class HealthDataCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    return new HealthData(parcel, (byte)0);
  }

  public final Object[] newArray(int size)
  {
    return new HealthData[size];
  }
}
