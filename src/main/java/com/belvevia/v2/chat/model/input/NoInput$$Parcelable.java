/*
 * Moves a NoInput through an Android Parcel. The type has no fields, so the written form is a
 * single identity int. On read, an identity already in the collection returns the earlier
 * instance, and otherwise a new NoInput is created under a reserved identity. writeToParcel and
 * the CREATOR's createParcelable each begin with a new IdentityCollection, while the static write
 * and read let a caller thread its own collection through nested objects.
 */
package com.belvevia.v2.chat.model.input;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class NoInput$$Parcelable
    implements Parcelable, ParcelWrapper<NoInput>
{

    /**
     * Android locates the creator through a public static field with exactly this name.
     */
    public static final NoInputCreator CREATOR = new NoInputCreator();
    private NoInput noInput$$0;

    public NoInput$$Parcelable(NoInput noInput)
    {
        noInput$$0 = noInput;
    }

    @Override
    public int describeContents()
    {
        // Zero marks that no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        write(noInput$$0, parcel, i, new IdentityCollection());
    }

    public static void write(NoInput noInput, Parcel parcel, int i, IdentityCollection identityMap)
    {
        // A result of -1 means this instance has not been written through this collection.
        int identity = identityMap.getKey(noInput);
        if(identity != -1)
        {
            // already written: store only a reference to it
            parcel.writeInt(identity);
            return;
        } else
        {
            // put returns a freshly assigned identity, and that int is all a NoInput contributes
            // to the parcel.
            parcel.writeInt(identityMap.put(noInput));
            return;
        }
    }

    @Override
    public NoInput getParcel()
    {
        return noInput$$0;
    }

    public static NoInput read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        NoInput noinput;
        if(identityMap.containsKey(identity))
        {
            // A reserved but unfilled identity signals a reference back to an object still being
            // built, so reading stops with an exception.
            if(identityMap.isReserved(identity))
                throw new ParcelerRuntimeException((new StringBuilder()).append("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.").toString());
            noinput = (NoInput)identityMap.get(identity);
        } else
        {
            // Reserve first, then construct and fill the slot, so identities match the order in
            // which write assigned them.
            int reservation = identityMap.reserve();
            noinput = new NoInput();
            identityMap.put(reservation, noinput);
        }
        return noinput;
    }

    public static final class NoInputCreator
        implements android.os.Parcelable.Creator
    {

        public NoInput$$Parcelable createParcelable(Parcel parcel)
        {
            // A fresh collection per top-level read matches the fresh one used by writeToParcel.
            return new NoInput$$Parcelable(NoInput$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public NoInput$$Parcelable[] newParcelableArray(int i)
        {
            return new NoInput$$Parcelable[i];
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

        private NoInputCreator()
        {
        }

    }

}
