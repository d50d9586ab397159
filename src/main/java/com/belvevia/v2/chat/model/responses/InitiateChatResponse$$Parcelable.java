/*
 * Converts an InitiateChatResponse to and from an Android Parcel, using Parceler's
 * IdentityCollection so each instance is written in full once and later occurrences become
 * back-references. For a first occurrence, write emits an identity int, the start flag, the two
 * status enum names and the response id. read consumes exactly that sequence in the same order, so
 * changing one side without the other corrupts every field after the change. CREATOR rebuilds a
 * wrapper from a parcel, and getParcel hands back the wrapped response.
 */
package com.belvevia.v2.chat.model.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvevia.v2.chat.model.StatusAware;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class InitiateChatResponse$$Parcelable
    implements Parcelable, ParcelWrapper<InitiateChatResponse>
{

  private InitiateChatResponse initiateChatResponse;

  /**
   * Android finds this field by the exact name CREATOR to rebuild the wrapper, so renaming it
   * breaks unparceling.
   */
  @SuppressWarnings("unused")
  public static final ParcelableCreator CREATOR = new ParcelableCreator();

  public InitiateChatResponse$$Parcelable(InitiateChatResponse initiateChatResponse)
  {
    this.initiateChatResponse = initiateChatResponse;
  }


  @Override
  public void writeToParcel(Parcel parcel, int i)
  {
    // A fresh collection scopes identities to this one top-level write.
    write(initiateChatResponse, parcel, i, new IdentityCollection());
  }

  public static void write(InitiateChatResponse initiateChatResponse, Parcel parcel, int i, IdentityCollection identitycollection)
  {
    // An instance already written is stored only as its identity
    int j = identitycollection.getKey(initiateChatResponse);
    if( j != -1 )
    {
      parcel.writeInt( j );
    } else
    {
      // put hands out the new identity, which read later uses to register the rebuilt object.
      parcel.writeInt(identitycollection.put(initiateChatResponse));
      // The boolean travels as an int: true is written as 1 and false as 0.
      parcel.writeInt(initiateChatResponse.isStartNewConversation() ? 1 : 0);
      StatusAware.NetworkStatus networkstatus = initiateChatResponse.getNetworkStatus();
      String s;
      StatusAware.DisplayStatus displaystatus;
      // A null status is written as a null string, which read turns back into null.
      if( networkstatus == null )
      {
        s = null;
      } else
      {
        s = networkstatus.name();
      }
      parcel.writeString(s);
      displaystatus = initiateChatResponse.getDisplayStatus();
      if( displaystatus == null )
      {
        s = null;
      } else
      {
        s = displaystatus.name();
      }
      parcel.writeString(s);
      parcel.writeInt(initiateChatResponse.getResponseId());
    }
  }


  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public InitiateChatResponse getParcel()
  {
    return initiateChatResponse;
  }

  public static InitiateChatResponse read(Parcel parcel, IdentityCollection identitycollection)
  {
    int i = parcel.readInt();
    // A known identity refers back to an instance read earlier
    if( identitycollection.containsKey(i) )
    {
      // A key that is reserved but not yet filled means the object being built is referenced again
      // while its constructor data is still being read, which cannot be resolved.
      if( identitycollection.isReserved(i) )
      {
        throw new ParcelerRuntimeException( "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory." );
      }
      return identitycollection.get(i);
    }
    // Reserving before reading the constructor argument keeps key numbering in step with write,
    // which assigned this key before writing the flag.
    int j = identitycollection.reserve();
    // Only the value 1 gives true; 0 or any other int gives false.
    InitiateChatResponse chatresponse = new InitiateChatResponse(parcel.readInt() == 1);
    identitycollection.put(j, chatresponse);
    String s = parcel.readString();
    StatusAware.NetworkStatus networkstatus;
    StatusAware.DisplayStatus displaystatus;
    if( s == null )
    {
      networkstatus = null;
    } else
    {
      // Enum.valueOf throws IllegalArgumentException if the name is not a NetworkStatus constant.
      networkstatus = Enum.valueOf( com.belvevia.v2.chat.model.StatusAware.NetworkStatus.class, s );
    }
    chatresponse.setNetworkStatus(networkstatus);
    s = parcel.readString();
    if( s == null )
    {
      displaystatus = null;
    } else
    {
      displaystatus = Enum.valueOf( com.belvevia.v2.chat.model.StatusAware.DisplayStatus.class, s );
    }
    chatresponse.setDisplayStatus(displaystatus);
    chatresponse.setResponseId(parcel.readInt());
    return chatresponse;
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

    public InitiateChatResponse$$Parcelable createWrapper(Parcel parcel)
    {
      // Each top-level read starts a fresh collection, matching writeToParcel.
      return new InitiateChatResponse$$Parcelable(InitiateChatResponse$$Parcelable.read(parcel, new IdentityCollection()));
    }

    public InitiateChatResponse$$Parcelable[] newWrapperArray(int i)
    {
      return new InitiateChatResponse$$Parcelable[i];
    }

  }
}
