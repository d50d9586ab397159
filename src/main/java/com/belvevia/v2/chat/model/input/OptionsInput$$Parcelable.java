/*
 * Carries an OptionsInput and its Option list across an Android Parcel. write emits the object's
 * identity, then either -1 for a null list or the list size followed by each Option written
 * through Option$$Parcelable with the same IdentityCollection. read mirrors that order, rebuilds
 * the list, and only then constructs the OptionsInput, keeping its identity reserved in between.
 * writeToParcel and the CREATOR each start with an empty collection.
 */
package com.belvevia.v2.chat.model.input;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvevia.v2.chat.model.Option;
import com.belvevia.v2.chat.model.Option$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OptionsInput$$Parcelable
    implements Parcelable, ParcelWrapper<OptionsInput>
{

    /**
     * Android looks up this public static field by name when unmarshalling.
     */
    public static final OptionsInputCreator CREATOR = new OptionsInputCreator();
    private OptionsInput optionsInput$$0;

    public OptionsInput$$Parcelable(OptionsInput optionsInput)
    {
        optionsInput$$0 = optionsInput;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // A new collection per top-level write means identities are only shared among this
        // OptionsInput and the objects written beneath it.
        write(optionsInput$$0, parcel, i, new IdentityCollection());
    }

    public static void write(OptionsInput optionsInput, Parcel parcel, int i, IdentityCollection identityMap)
    {
        // -1 from getKey means this instance is not yet recorded.
        int identity = identityMap.getKey(optionsInput);
        if(identity != -1)
        {
            // already written: store only a reference to it
            parcel.writeInt(identity);
            return;
        } else
        {
            // The identity goes first because read decides from it whether any further data
            // follows.
            parcel.writeInt(identityMap.put(optionsInput));
            if(optionsInput.getOptionList() == null)
            {
                // -1 marks a null list
                parcel.writeInt(-1);
                return;
            } else
            {
                // For example, two options are written as [identity][2][first option][second
                // option], and the option writes follow the count directly.
                parcel.writeInt(optionsInput.getOptionList().size());
                for(Option option : optionsInput.getOptionList())
                    Option$$Parcelable.write(option, parcel, i, identityMap);
                return;
            }
        }
    }

    @Override
    public OptionsInput getParcel()
    {
        return optionsInput$$0;
    }

    public static OptionsInput read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        OptionsInput optionsinput;
        if(identityMap.containsKey(identity))
        {
            // A reserved identity belongs to an OptionsInput whose list is still being read, so no
            // finished instance can be returned.
            if(identityMap.isReserved(identity))
                throw new ParcelerRuntimeException((new StringBuilder()).append("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.").toString());
            optionsinput = (OptionsInput)identityMap.get(identity);
        } else
        {
            // The reservation is taken before any options are read so the reader assigns
            // identities in the same order as the writer.
            int reservation = identityMap.reserve();
            int size = parcel.readInt();
            ArrayList<Option> arraylist;
            // Any negative count, including the -1 null marker, restores a null list, and a count
            // of 0 gives an empty list.
            if(size < 0)
            {
                arraylist = null;
            } else
            {
                // Presizing to the count avoids regrowth while the options are appended in written
                // order.
                arraylist = new ArrayList<Option>(size);
                for(int i = 0; i < size; i++)
                    arraylist.add(Option$$Parcelable.read(parcel, identityMap));

            }
            // The constructor needs the complete list, which is why the identity stays reserved
            // until this point.
            optionsinput = new OptionsInput(arraylist);
            identityMap.put(reservation, optionsinput);
        }
        return optionsinput;
    }

    public static final class OptionsInputCreator
        implements android.os.Parcelable.Creator
    {

        public OptionsInput$$Parcelable createParcelable(Parcel parcel)
        {
            return new OptionsInput$$Parcelable(OptionsInput$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public OptionsInput$$Parcelable[] newParcelableArray(int i)
        {
            return new OptionsInput$$Parcelable[i];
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

        private OptionsInputCreator()
        {
        }
    }

}
