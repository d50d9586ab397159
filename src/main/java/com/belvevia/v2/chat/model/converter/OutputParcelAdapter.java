/*
 * Stores a single SpeakerOutput as a Parcels-wrapped Parcelable and unwraps it on read;
 * NullableParcelConverter handles null, so the nullSafe methods get only non-null values.
 */
package com.belvevia.v2.chat.model.converter;

import android.os.Parcel;

import com.belvevia.v2.chat.model.output.SpeakerOutput;

import org.parceler.Parcels;
import org.parceler.converter.NullableParcelConverter;

public class OutputParcelAdapter extends NullableParcelConverter {

    @Override
    public void nullSafeToParcel(Object output, Parcel parcel) {
        // A value that is not a SpeakerOutput throws ClassCastException here.
        writeOutput((SpeakerOutput) output, parcel);
    }

    @Override
    public Object nullSafeFromParcel(Parcel parcel) {
        return readOutput(parcel);
    }

    public void writeOutput(SpeakerOutput output, Parcel parcel) {
        parcel.writeParcelable(Parcels.wrap(output), 0);
    }

    public SpeakerOutput readOutput(Parcel parcel) {
        SpeakerOutput output = Parcels.unwrap(parcel.readParcelable(SpeakerOutput.class.getClassLoader()));
        return output;
    }
}
