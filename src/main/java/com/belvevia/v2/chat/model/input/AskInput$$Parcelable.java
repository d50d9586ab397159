/*
 * Carries an AskInput across an Android Parcel. write emits an identity int and, the first time an
 * instance is seen, its draft string. read rebuilds the object through the AskInput constructor,
 * or returns the instance already rebuilt for a repeated identity. The static write and read take
 * a shared IdentityCollection so an enclosing object graph can pass one through, while
 * writeToParcel and CREATOR each start a fresh one, so identities only resolve within one parcel
 * operation.
 */
package com.belvevia.v2.chat.model.input;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AskInput$$Parcelable
    implements Parcelable, ParcelWrapper<AskInput>
{

    /**
     * Android finds the unmarshalling factory through this exact public static field name.
     */
    public static final AskInputCreator CREATOR = new AskInputCreator();
    private AskInput askInput$$0;

    public AskInput$$Parcelable(AskInput askInput)
    {
        askInput$$0 = askInput;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // A new collection per call means the top-level instance always takes the first-write
        // branch below.
        write(askInput$$0, parcel, i, new IdentityCollection());
    }

    public static void write(AskInput askInput, Parcel parcel, int i, IdentityCollection identityMap)
    {
        // getKey yields -1 when this collection has not yet seen the instance.
        int identity = identityMap.getKey(askInput);
        if(identity != -1)
        {
            // already written: store only a reference to it
            parcel.writeInt(identity);
            return;
        } else
        {
            // put assigns and returns the new identity. It must be written before the draft
            // because read consumes the int first. For example, a first write of an AskInput with
            // draft "hi" lays down [identity]["hi"].
            parcel.writeInt(identityMap.put(askInput));
            parcel.writeString(askInput.getDraft());
            return;
        }
    }

    @Override
    public AskInput getParcel()
    {
        return askInput$$0;
    }

    public static AskInput read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        AskInput askinput;
        if(identityMap.containsKey(identity))
        {
            // A reserved identity belongs to an object whose construction has not finished further
            // up this read, so no complete instance exists to return.
            if(identityMap.isReserved(identity))
                throw new ParcelerRuntimeException((new StringBuilder()).append("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.").toString());
            askinput = (AskInput)identityMap.get(identity);
        } else
        {
            // Reserving before reading fields keeps read-side identities numbered in the same
            // order as the writer's puts.
            int reservation = identityMap.reserve();
            askinput = new AskInput(parcel.readString());
            identityMap.put(reservation, askinput);
        }
        return askinput;
    }

    public static final class AskInputCreator
        implements android.os.Parcelable.Creator
    {
        public AskInput$$Parcelable createParcelable(Parcel parcel)
        {
            return new AskInput$$Parcelable(AskInput$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public AskInput$$Parcelable[] newParcelableArray(int i)
        {
            return new AskInput$$Parcelable[i];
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

        private AskInputCreator()
        {
        }
    }

}
