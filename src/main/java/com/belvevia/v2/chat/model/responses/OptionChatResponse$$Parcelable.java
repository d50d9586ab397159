/*
 * Moves an OptionChatResponse through an Android Parcel and back, including its nested Option. The
 * Option is handed to Option$$Parcelable with the same IdentityCollection, so identities stay in
 * one numbering across both types. A first occurrence is written as its key, the Option record,
 * the network and display status names, and the response id; later occurrences are written as the
 * key alone. read takes the values back in the same order, so write and read must change together.
 * CREATOR rebuilds a wrapper for Android.
 */
package com.belvevia.v2.chat.model.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvevia.v2.chat.model.Option$$Parcelable;
import com.belvevia.v2.chat.model.StatusAware;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OptionChatResponse$$Parcelable
    implements Parcelable, ParcelWrapper<OptionChatResponse>
{

    /**
     * Looked up by Android under the exact name CREATOR.
     */
    @SuppressWarnings("unused")
    public static final ParcelableCreator CREATOR = new ParcelableCreator();
    private OptionChatResponse optionChatResponse;

    public OptionChatResponse$$Parcelable(OptionChatResponse optionChatResponse)
    {
        this.optionChatResponse = optionChatResponse;
    }

    public static void write(OptionChatResponse optionchatresponse, Parcel parcel, int i, IdentityCollection identitycollection)
    {
        // An instance already written is stored only as its identity
        int j = identitycollection.getKey(optionchatresponse);
        if (j != -1)
        {
            parcel.writeInt(j);
        } else
        {
            // The response's key is registered before the Option is written, so the Option's own
            // keys come after it in the numbering.
            parcel.writeInt(identitycollection.put(optionchatresponse));
            // Passing the same collection keeps the Option's identities in the same numbering as
            // this response.
            Option$$Parcelable.write(optionchatresponse.getOption(), parcel, i, identitycollection);
            StatusAware.NetworkStatus networkstatus = optionchatresponse.getNetworkStatus();
            String s;
            StatusAware.DisplayStatus displaystatus;
            // Null statuses are stored as null strings and restored as null.
            if (networkstatus == null)
            {
                s = null;
            } else
            {
                s = networkstatus.name();
            }
            parcel.writeString(s);
            displaystatus = optionchatresponse.getDisplayStatus();
            if (displaystatus == null)
            {
                s = null;
            } else
            {
                s = displaystatus.name();
            }
            parcel.writeString(s);
            parcel.writeInt(optionchatresponse.getResponseId());
        }
    }

    public int describeContents()
    {
        return 0;
    }

    @Override
    public OptionChatResponse getParcel()
    {
        return optionChatResponse;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // A new collection per top-level write keeps keys local to this parcel.
        write(optionChatResponse, parcel, i, new IdentityCollection());
    }

    public static OptionChatResponse read(Parcel parcel, IdentityCollection identitycollection)
    {
        int i = parcel.readInt();
        // A known identity refers back to an instance read earlier
        if (identitycollection.containsKey(i))
        {
            if (identitycollection.isReserved(i))
            {
                // A reserved key with no object means a reference back to something still being
                // built, which cannot be satisfied.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return identitycollection.get(i);
            }
        }
        // The slot is reserved before the Option is read, so a nested read that reaches this key
        // before construction finishes hits the isReserved check above instead of looping.
        int j = identitycollection.reserve();
        OptionChatResponse optionchatresponse = new OptionChatResponse(Option$$Parcelable.read(parcel, identitycollection));
        identitycollection.put(j, optionchatresponse);
        String s = parcel.readString();
        StatusAware.NetworkStatus networkstatus;
        StatusAware.DisplayStatus displaystatus;
        if (s == null)
        {
            networkstatus = null;
        } else
        {
            // IllegalArgumentException results if the name is not a NetworkStatus constant.
            networkstatus = Enum.valueOf(com.belvevia.v2.chat.model.StatusAware.NetworkStatus.class, s);
        }
        optionchatresponse.setNetworkStatus(networkstatus);
        s = parcel.readString();
        if (s == null)
        {
            displaystatus = null;
        } else
        {
            displaystatus = Enum.valueOf(com.belvevia.v2.chat.model.StatusAware.DisplayStatus.class, s);
        }
        optionchatresponse.setDisplayStatus(displaystatus);
        // The response id comes last, as in write.
        optionchatresponse.setResponseId(parcel.readInt());
        return optionchatresponse;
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

        public OptionChatResponse$$Parcelable createWrapper(Parcel parcel)
        {
            return new OptionChatResponse$$Parcelable(OptionChatResponse$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public OptionChatResponse$$Parcelable[] newWrapperArray(int i)
        {
            return new OptionChatResponse$$Parcelable[i];
        }

    }
}
