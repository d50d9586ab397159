/*
 * Passes a TextInput through an Android Parcel. TextInput has no fields, so write stores just an
 * identity int, and read either hands back the instance already rebuilt for that identity or makes
 * a new one via the no-argument constructor. The static methods work with a shared
 * IdentityCollection for nested graphs, and writeToParcel and the CREATOR each begin with a new,
 * empty collection.
 */
package com.belvevia.v2.chat.model.input;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TextInput$$Parcelable
    implements Parcelable, ParcelWrapper<TextInput>
{

    /**
     * Android requires the unmarshalling factory under this public static name.
     */
    public static final TextInputCreator CREATOR = new TextInputCreator();
    private TextInput textInput$$0;

    public TextInput$$Parcelable(TextInput textInput)
    {
        textInput$$0 = textInput;
    }

    @Override
    public int describeContents()
    {
        // Zero indicates no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        write(textInput$$0, parcel, i, new IdentityCollection());
    }

    public static void write(TextInput textInput, Parcel parcel, int i, IdentityCollection identityMap)
    {
        // -1 here means the collection holds no identity for this instance yet.
        int identity = identityMap.getKey(textInput);
        if(identity != -1)
        {
            // already written: store only a reference to it
            parcel.writeInt(identity);
            return;
        } else
        {
            // Registering the instance assigns its identity, which is the entire written form of a
            // TextInput.
            parcel.writeInt(identityMap.put(textInput));
            return;
        }
    }

    @Override
    public TextInput getParcel()
    {
        return textInput$$0;
    }

    public static TextInput read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        TextInput textinput;
        if(identityMap.containsKey(identity))
        {
            // A reserved identity is one whose object is still mid-construction up the stack, so
            // deserialisation stops with an exception.
            if(identityMap.isReserved(identity))
                throw new ParcelerRuntimeException((new StringBuilder()).append("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.").toString());
            textinput = (TextInput)identityMap.get(identity);
        } else
        {
            // Reserving before building keeps the reader's identity numbers aligned with those the
            // writer assigned.
            int reservation = identityMap.reserve();
            textinput = new TextInput();
            identityMap.put(reservation, textinput);
        }
        return textinput;
    }

    public static final class TextInputCreator
        implements android.os.Parcelable.Creator
    {

        public TextInput$$Parcelable createParcelable(Parcel parcel)
        {
            // An empty collection per top-level read mirrors the one writeToParcel starts with.
            return new TextInput$$Parcelable(TextInput$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public TextInput$$Parcelable[] newParcelableArray(int i)
        {
            return new TextInput$$Parcelable[i];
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

        private TextInputCreator()
        {
        }

    }

}
