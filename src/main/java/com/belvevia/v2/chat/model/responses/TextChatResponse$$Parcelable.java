/*
 * Turns a TextChatResponse into Android Parcel data and back, with Parceler's IdentityCollection
 * ensuring that an instance already written in the same parcel is recorded only as its key. A
 * first occurrence carries the key, the message string, both status enum names and the response
 * id. read takes those values back in the same order to rebuild the object, so any change to the
 * sequence on one side must be copied on the other. CREATOR is the hook Android uses to recreate
 * the wrapper.
 */
package com.belvevia.v2.chat.model.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvevia.v2.chat.model.StatusAware;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TextChatResponse$$Parcelable
    implements Parcelable, ParcelWrapper<TextChatResponse>
{

  private TextChatResponse textChatResponse;

  /**
   * Android locates this field by its name CREATOR.
   */
  @SuppressWarnings("unused")
  public static final ParcelableCreator CREATOR = new ParcelableCreator();

  public TextChatResponse$$Parcelable(TextChatResponse textChatResponse)
  {
    this.textChatResponse = textChatResponse;
  }


  @Override
  public void writeToParcel(Parcel parcel, int i)
  {
    // Each top-level write builds its own collection, so keys start over for each parcel.
    write(textChatResponse, parcel, i, new IdentityCollection());
  }

  public static void write(TextChatResponse textChatResponse, Parcel parcel, int i, IdentityCollection identitycollection)
  {
    // An instance already written is stored only as its identity
    int j = identitycollection.getKey(textChatResponse);
    if( j != -1 )
    {
      parcel.writeInt( j );
    } else
    {
      parcel.writeInt(identitycollection.put(textChatResponse));
      // A null message is allowed: writeString stores it and readString returns null.
      parcel.writeString(textChatResponse.getMessage());
      StatusAware.NetworkStatus networkstatus = textChatResponse.getNetworkStatus();
      String s;
      StatusAware.DisplayStatus displaystatus;
      // A null status is written as a null string.
      if( networkstatus == null )
      {
        s = null;
      } else
      {
        s = networkstatus.name();
      }
      parcel.writeString(s);
      displaystatus = textChatResponse.getDisplayStatus();
      if( displaystatus == null )
      {
        s = null;
      } else
      {
        s = displaystatus.name();
      }
      parcel.writeString(s);
      parcel.writeInt(textChatResponse.getResponseId());
    }
  }


  /**
   * Zero means the written data holds no file descriptors.
   */
  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public TextChatResponse getParcel()
  {
    return textChatResponse;
  }

  public static TextChatResponse read(Parcel parcel, IdentityCollection identitycollection)
  {
    int i = parcel.readInt();
    // A known identity refers back to an instance read earlier
    if( identitycollection.containsKey(i) )
    {
      // A key reserved but not yet filled points at an object still under construction, so there
      // is nothing to return.
      if( identitycollection.isReserved(i) )
      {
        throw new ParcelerRuntimeException( "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory." );
      }
      return identitycollection.get(i);
    }
    int j = identitycollection.reserve();
    // The message is the constructor argument and must be read before the instance exists to be
    // put under key j.
    TextChatResponse textchatresponse = new TextChatResponse(parcel.readString());
    identitycollection.put(j, textchatresponse);
    String s = parcel.readString();
    StatusAware.NetworkStatus networkstatus;
    StatusAware.DisplayStatus displaystatus;
    if( s == null )
    {
      networkstatus = null;
    } else
    {
      networkstatus = Enum.valueOf( com.belvevia.v2.chat.model.StatusAware.NetworkStatus.class, s );
    }
    textchatresponse.setNetworkStatus(networkstatus);
    s = parcel.readString();
    if( s == null )
    {
      displaystatus = null;
    } else
    {
      // Throws IllegalArgumentException if the name is not a DisplayStatus constant.
      displaystatus = Enum.valueOf( com.belvevia.v2.chat.model.StatusAware.DisplayStatus.class, s );
    }
    textchatresponse.setDisplayStatus(displaystatus);
    textchatresponse.setResponseId(parcel.readInt());
    return textchatresponse;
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

    public TextChatResponse$$Parcelable createWrapper(Parcel parcel)
    {
      return new TextChatResponse$$Parcelable(TextChatResponse$$Parcelable.read(parcel, new IdentityCollection()));
    }

    public TextChatResponse$$Parcelable[] newWrapperArray(int i)
    {
      return new TextChatResponse$$Parcelable[i];
    }

  }
}
