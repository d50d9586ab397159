/*
 * Carries a DateInput across an Android Parcel. A DateInput holds no fields, so write emits only
 * an identity int. read either returns the instance already rebuilt for that identity or makes a
 * fresh one with the no-argument constructor. The static methods accept a shared
 * IdentityCollection for use inside larger graphs, while writeToParcel and CREATOR start an empty
 * one each time.
 */
package com.belvevia.v2.chat.model.input;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DateInput$$Parcelable
    implements Parcelable, ParcelWrapper<DateInput>
{

    /**
     * Android requires this public static name to unmarshal the wrapper.
     */
    public static final DateInputCreator CREATOR = new DateInputCreator();
    private DateInput dateInput$$0;

    public DateInput$$Parcelable(DateInput dateInput)
    {
        dateInput$$0 = dateInput;
    }

    @Override
    public int describeContents()
    {
        // Zero tells Android the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        write(dateInput$$0, parcel, i, new IdentityCollection());
    }

    public static void write(DateInput dateInput, Parcel parcel, int i, IdentityCollection identityMap)
    {
        // -1 means the collection has not recorded this instance yet.
        int identity = identityMap.getKey(dateInput);
        if(identity != -1)
        {
            // already written: store only a reference to it
            parcel.writeInt(identity);
            return;
        } else
        {
            // The identity is the whole payload, so read consumes exactly one int for this object.
            parcel.writeInt(identityMap.put(dateInput));
            return;
        }
    }

    @Override
    public DateInput getParcel()
    {
        return dateInput$$0;
    }

    public static DateInput read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        DateInput dateinput;
        if(identityMap.containsKey(identity))
        {
            // Throws when the identity is held by an object still under construction higher in the
            // same read.
            if(identityMap.isReserved(identity))
                throw new ParcelerRuntimeException((new StringBuilder()).append("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.").toString());
            dateinput = (DateInput)identityMap.get(identity);
        } else
        {
            // Reserving before construction keeps read-side identities in step with the numbering
            // assigned during write.
            int reservation = identityMap.reserve();
            dateinput = new DateInput();
            identityMap.put(reservation, dateinput);
        }
        return dateinput;
    }

    public static final class DateInputCreator
        implements android.os.Parcelable.Creator
    {

        public DateInput$$Parcelable createParcelable(Parcel parcel)
        {
            // Each top-level read begins with an empty collection, mirroring writeToParcel.
            return new DateInput$$Parcelable(DateInput$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public DateInput$$Parcelable[] newParcelableArray(int i)
        {
            return new DateInput$$Parcelable[i];
        }

        @Override
        public Object createFromParcel(Parcel parcel)
        {
            return createParcelable(parcel);
        }

        @Override
        public Object[] newArray(int i)
        {
            return newParcelableArray(i);
        }

        private DateInputCreator()
        {
        }

    }

}
