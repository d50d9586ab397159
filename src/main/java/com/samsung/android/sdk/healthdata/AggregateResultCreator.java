/*
 * Rebuilds HealthDataResolver.AggregateResult objects from a parcel and allocates typed arrays of
 * them for Android's Parcelable unparcelling.
 */
package com.samsung.android.sdk.healthdata;

import android.os.Parcel;
import android.os.Parcelable;

final class AggregateResultCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    return new HealthDataResolver.AggregateResult(parcel, (byte)0);
  }

  public final Object[] newArray(int size)
  {
    return new HealthDataResolver.AggregateResult[size];
  }
}
