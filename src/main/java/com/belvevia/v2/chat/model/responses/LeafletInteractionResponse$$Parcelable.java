/*
 * Serializes a LeafletInteractionResponse into an Android Parcel and back, using a shared
 * IdentityCollection so an instance met twice is written in full once and then only as its key.
 * The full record is: identity int, element id string, network status name, display status name,
 * response id. read consumes the same five values in that order. Writing a status or the response
 * id out of order shifts every later read, so both methods must change together. CREATOR is the
 * entry point Android uses to rebuild the wrapper.
 */
package com.belvevia.v2.chat.model.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvevia.v2.chat.model.StatusAware;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LeafletInteractionResponse$$Parcelable
    implements Parcelable, ParcelWrapper<LeafletInteractionResponse>
{

  private LeafletInteractionResponse leafletInteractionResponse;

  /**
   * Android reads this static field by its exact name when unparceling.
   */
  @SuppressWarnings("unused")
  public static final ParcelableCreator CREATOR = new ParcelableCreator();

  public LeafletInteractionResponse$$Parcelable(LeafletInteractionResponse leafletInteractionResponse)
  {
    this.leafletInteractionResponse = leafletInteractionResponse;
  }


  @Override
  public void writeToParcel(Parcel parcel, int i)
  {
    // Every top-level write gets its own collection, so keys never carry over between parcels.
    write(leafletInteractionResponse, parcel, i, new IdentityCollection());
  }

  public static void write(LeafletInteractionResponse leafletInteractionResponse, Parcel parcel, int i, IdentityCollection identitycollection)
  {
    // An instance already written is stored only as its identity
    int j = identitycollection.getKey(leafletInteractionResponse);
    if( j != -1 )
    {
      parcel.writeInt( j );
    } else
    {
      // The new key is written first; read reserves the same key before building the object.
      parcel.writeInt(identitycollection.put(leafletInteractionResponse));
      // writeString accepts null, so a null element id round-trips as null.
      parcel.writeString(leafletInteractionResponse.getElementId());
      StatusAware.NetworkStatus networkstatus = leafletInteractionResponse.getNetworkStatus();
      String s;
      StatusAware.DisplayStatus displaystatus;
      // A missing status becomes a null string rather than an enum name.
      if( networkstatus == null )
      {
        s = null;
      } else
      {
        s = networkstatus.name();
      }
      parcel.writeString(s);
      displaystatus = leafletInteractionResponse.getDisplayStatus();
      if( displaystatus == null )
      {
        s = null;
      } else
      {
        s = displaystatus.name();
      }
      parcel.writeString(s);
      parcel.writeInt(leafletInteractionResponse.getResponseId());
    }
  }


  /**
   * Zero: the parcel holds no file descriptors.
   */
  public int describeContents()
  {
    return 0;
  }

  @Override
  public LeafletInteractionResponse getParcel()
  {
    return leafletInteractionResponse;
  }

  public static LeafletInteractionResponse read(Parcel parcel, IdentityCollection identitycollection)
  {
    int i = parcel.readInt();
    // A known identity refers back to an instance read earlier
    if( identitycollection.containsKey(i) )
    {
      if( identitycollection.isReserved(i) )
      {
        // Hitting a reserved key means the object still under construction was referenced again,
        // so no instance exists to return.
        throw new ParcelerRuntimeException( "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory." );
      }
      return identitycollection.get(i);
    }
    int j = identitycollection.reserve();
    // The element id is the constructor argument, so it must be read before the instance can be
    // registered under key j.
    LeafletInteractionResponse leafletinteractionresponse = new LeafletInteractionResponse(parcel.readString());
    identitycollection.put(j, leafletinteractionresponse);
    String s = parcel.readString();
    StatusAware.NetworkStatus networkstatus;
    StatusAware.DisplayStatus displaystatus;
    if( s == null )
    {
      networkstatus = null;
    } else
    {
      // Fails with IllegalArgumentException when the stored name is not a NetworkStatus constant.
      networkstatus = Enum.valueOf( com.belvevia.v2.chat.model.StatusAware.NetworkStatus.class, s );
    }
    leafletinteractionresponse.setNetworkStatus(networkstatus);
    s = parcel.readString();
    if( s == null )
    {
      displaystatus = null;
    } else
    {
      displaystatus = Enum.valueOf( com.belvevia.v2.chat.model.StatusAware.DisplayStatus.class, s );
    }
    leafletinteractionresponse.setDisplayStatus(displaystatus);
    // The response id is the last value, matching the end of write.
    leafletinteractionresponse.setResponseId(parcel.readInt());
    return leafletinteractionresponse;
  }

  public static final class ParcelableCreator implements Parcelable.Creator
  {

    @Override
    public Object createFromParcel(Parcel parcel)
    {
      return createWrapper(parcel);
    }

    @Override
    public Object[] newArray(int i)
    {
      return newWrapperArray(i);
    }

    public LeafletInteractionResponse$$Parcelable createWrapper(Parcel parcel)
    {
      return new LeafletInteractionResponse$$Parcelable(LeafletInteractionResponse$$Parcelable.read(parcel, new IdentityCollection()));
    }

    public LeafletInteractionResponse$$Parcelable[] newWrapperArray(int i)
    {
      return new LeafletInteractionResponse$$Parcelable[i];
    }

  }
}
