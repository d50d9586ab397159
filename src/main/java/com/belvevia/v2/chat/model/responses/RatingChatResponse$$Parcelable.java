/*
 * Carries a RatingChatResponse across an Android Parcel, writing each instance in full once and
 * then only by its IdentityCollection key. The full record is the key, the rating as a float, the
 * network and display status names, and the response id, and read consumes them in that order. The
 * rating is the constructor argument, so read must obtain it before the object exists and can be
 * registered. CREATOR lets Android rebuild the wrapper.
 */
package com.belvevia.v2.chat.model.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvevia.v2.chat.model.StatusAware;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RatingChatResponse$$Parcelable
    implements Parcelable, ParcelWrapper<RatingChatResponse>
{

  private RatingChatResponse ratingChatResponse;

  /**
   * Android requires this static field under the name CREATOR.
   */
  @SuppressWarnings("unused")
  public static final ParcelableCreator CREATOR = new ParcelableCreator();

  public RatingChatResponse$$Parcelable(RatingChatResponse ratingChatResponse)
  {
    this.ratingChatResponse = ratingChatResponse;
  }


  @Override
  public void writeToParcel(Parcel parcel, int i)
  {
    // Identity keys are scoped to this single top-level write.
    write(ratingChatResponse, parcel, i, new IdentityCollection());
  }

  public static void write(RatingChatResponse ratingChatResponse, Parcel parcel, int i, IdentityCollection identitycollection)
  {
    // An instance already written is stored only as its identity
    int j = identitycollection.getKey(ratingChatResponse);
    if( j != -1 )
    {
      parcel.writeInt( j );
    } else
    {
      parcel.writeInt(identitycollection.put(ratingChatResponse));
      // The rating is stored as a float and read back with readFloat, so its value round-trips
      // unchanged.
      parcel.writeFloat(ratingChatResponse.getRating());
      StatusAware.NetworkStatus networkstatus = ratingChatResponse.getNetworkStatus();
      String s;
      StatusAware.DisplayStatus displaystatus;
      // Null enums go out as null strings.
      if( networkstatus == null )
      {
        s = null;
      } else
      {
        s = networkstatus.name();
      }
      parcel.writeString(s);
      displaystatus = ratingChatResponse.getDisplayStatus();
      if( displaystatus == null )
      {
        s = null;
      } else
      {
        s = displaystatus.name();
      }
      parcel.writeString(s);
      parcel.writeInt(ratingChatResponse.getResponseId());
    }
  }


  /**
   * No file descriptors are written, so the flags are zero.
   */
  public int describeContents()
  {
    return 0;
  }

  @Override
  public RatingChatResponse getParcel()
  {
    return ratingChatResponse;
  }

  public static RatingChatResponse read(Parcel parcel, IdentityCollection identitycollection)
  {
    int i = parcel.readInt();
    // A known identity refers back to an instance read earlier
    if( identitycollection.containsKey(i) )
    {
      // A key that is reserved but unset means the instance under construction was referenced
      // again; nothing usable exists yet, so this throws.
      if( identitycollection.isReserved(i) )
      {
        throw new ParcelerRuntimeException( "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory." );
      }
      return identitycollection.get(i);
    }
    // Reserving first matches write, which took this key before writing the rating.
    int j = identitycollection.reserve();
    RatingChatResponse ratingchatresponse = new RatingChatResponse(parcel.readFloat());
    identitycollection.put(j, ratingchatresponse);
    String s = parcel.readString();
    StatusAware.NetworkStatus networkstatus;
    StatusAware.DisplayStatus displaystatus;
    if( s == null )
    {
      networkstatus = null;
    } else
    {
      // Throws IllegalArgumentException for a name that is not a NetworkStatus constant.
      networkstatus = Enum.valueOf( com.belvevia.v2.chat.model.StatusAware.NetworkStatus.class, s );
    }
    ratingchatresponse.setNetworkStatus(networkstatus);
    s = parcel.readString();
    if( s == null )
    {
      displaystatus = null;
    } else
    {
      displaystatus = Enum.valueOf( com.belvevia.v2.chat.model.StatusAware.DisplayStatus.class, s );
    }
    ratingchatresponse.setDisplayStatus(displaystatus);
    ratingchatresponse.setResponseId(parcel.readInt());
    return ratingchatresponse;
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

    public RatingChatResponse$$Parcelable createWrapper(Parcel parcel)
    {
      // A fresh collection per top-level read, in step with writeToParcel.
      return new RatingChatResponse$$Parcelable(RatingChatResponse$$Parcelable.read(parcel, new IdentityCollection()));
    }

    public RatingChatResponse$$Parcelable[] newWrapperArray(int i)
    {
      return new RatingChatResponse$$Parcelable[i];
    }

  }
}
