/*
 * Sends a WeightInput through an Android Parcel. The class stores no fields, so each instance is
 * written as one identity int. read reuses the instance already rebuilt for a known identity, and
 * otherwise reserves an identity, constructs a new WeightInput and stores it there. writeToParcel
 * and CREATOR each use a fresh IdentityCollection, while the static write and read let an
 * enclosing graph share one across nested objects.
 */
package com.belvevia.v2.chat.model.input;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class WeightInput$$Parcelable
    implements Parcelable, ParcelWrapper<WeightInput>
{

    /**
     * Android discovers the unmarshalling factory only through this public static field name.
     */
    public static final WeightInputCreator CREATOR = new WeightInputCreator();
    private WeightInput weightInput$$0;

    public WeightInput$$Parcelable(WeightInput weightInput)
    {
        weightInput$$0 = weightInput;
    }

    @Override
    public int describeContents()
    {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        write(weightInput$$0, parcel, i, new IdentityCollection());
    }

    public static void write(WeightInput weightInput, Parcel parcel, int i, IdentityCollection identityMap)
    {
        // An identity of -1 means this collection has not recorded the instance.
        int identity = identityMap.getKey(weightInput);
        if(identity != -1)
        {
            // already written: store only a reference to it
            parcel.writeInt(identity);
            return;
        } else
        {
            // The newly assigned identity is the only data written for a WeightInput.
            parcel.writeInt(identityMap.put(weightInput));
            return;
        }
    }

    @Override
    public WeightInput getParcel()
    {
        return weightInput$$0;
    }

    public static WeightInput read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        WeightInput weightinput;
        if(identityMap.containsKey(identity))
        {
            // Reaching a reserved identity means a reference to an object still being built, so
            // reading aborts.
            if(identityMap.isReserved(identity))
                throw new ParcelerRuntimeException((new StringBuilder()).append("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.").toString());
            weightinput = (WeightInput)identityMap.get(identity);
        } else
        {
            // Reserving first keeps identities assigned on read in the same order as on write.
            int reservation = identityMap.reserve();
            weightinput = new WeightInput();
            identityMap.put(reservation, weightinput);
        }
        return weightinput;
    }

    public static final class WeightInputCreator
        implements android.os.Parcelable.Creator
    {

        public WeightInput$$Parcelable createParcelable(Parcel parcel)
        {
            // Each top-level read starts from an empty collection, as writeToParcel does.
            return new WeightInput$$Parcelable(WeightInput$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public WeightInput$$Parcelable[] newParcelableArray(int i)
        {
            return new WeightInput$$Parcelable[i];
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

        private WeightInputCreator()
        {
        }

    }

}
