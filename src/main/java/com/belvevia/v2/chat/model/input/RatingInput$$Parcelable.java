/*
 * Transfers a RatingInput through an Android Parcel. With no fields to store, write records only
 * an identity int from the IdentityCollection. read returns the already-rebuilt instance for a
 * known identity, or reserves the identity, creates a new RatingInput and files it there. The
 * static pair accepts a caller's collection for nested use, while writeToParcel and CREATOR supply
 * a fresh one, so identities never carry over between separate parcel operations.
 */
package com.belvevia.v2.chat.model.input;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RatingInput$$Parcelable
    implements Parcelable, ParcelWrapper<RatingInput>
{

    /**
     * This exact public static name is how Android finds the unmarshalling factory.
     */
    public static final RatingInputCreator CREATOR = new RatingInputCreator();
    private RatingInput ratingInput$$0;

    public RatingInput$$Parcelable(RatingInput ratingInput)
    {
        ratingInput$$0 = ratingInput;
    }

    @Override
    public int describeContents()
    {
        // Zero declares that no file descriptors are in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        write(ratingInput$$0, parcel, i, new IdentityCollection());
    }

    public static void write(RatingInput ratingInput, Parcel parcel, int i, IdentityCollection identityMap)
    {
        // getKey reports -1 for an instance this collection has not seen.
        int identity = identityMap.getKey(ratingInput);
        if(identity != -1)
        {
            // already written: store only a reference to it
            parcel.writeInt(identity);
            return;
        } else
        {
            // The single identity int is everything written for a RatingInput, so read must take
            // exactly one int for it.
            parcel.writeInt(identityMap.put(ratingInput));
            return;
        }
    }

    @Override
    public RatingInput getParcel()
    {
        return ratingInput$$0;
    }

    public static RatingInput read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        RatingInput ratinginput;
        if(identityMap.containsKey(identity))
        {
            // Hitting a reserved identity means the reference points back to an object not yet
            // finished, so reading cannot continue.
            if(identityMap.isReserved(identity))
                throw new ParcelerRuntimeException((new StringBuilder()).append("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.").toString());
            ratinginput = (RatingInput)identityMap.get(identity);
        } else
        {
            // The identity is reserved before construction so read-side numbering follows the same
            // sequence as write-side puts.
            int reservation = identityMap.reserve();
            ratinginput = new RatingInput();
            identityMap.put(reservation, ratinginput);
        }
        return ratinginput;
    }

    public static final class RatingInputCreator
        implements android.os.Parcelable.Creator
    {

        public RatingInput$$Parcelable createParcelable(Parcel parcel)
        {
            // Starts from an empty collection, matching writeToParcel.
            return new RatingInput$$Parcelable(RatingInput$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public RatingInput$$Parcelable[] newParcelableArray(int i)
        {
            return new RatingInput$$Parcelable[i];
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

        private RatingInputCreator()
        {
        }

    }

}
