/*
 * Parcels a TextOutput for Parceler as an int identity followed, on first sight, by its speaker
 * statement. read rebuilds the object through the one-argument constructor. The public
 * writeToParcel and createFromParcel entry points each use their own fresh IdentityCollection.
 */
package com.belvevia.v2.chat.model.output;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TextOutput$$Parcelable implements Parcelable, ParcelWrapper<TextOutput> {

	private TextOutput textOutput;

	/**
	 * Android requires this static field, under exactly this name, to recreate the wrapper.
	 */
	public static final ParcelCreator CREATOR = new ParcelCreator();

	public TextOutput$$Parcelable(TextOutput query$$7) {
		textOutput = query$$7;
	}

	@Override
	public void writeToParcel(Parcel parcel$$0, int flags) {
		write(textOutput, parcel$$0, flags, new org.parceler.IdentityCollection());
	}

	public static void write(TextOutput query$$10, Parcel parcel$$1, int flags, org.parceler.IdentityCollection identityMap$$0) {
		// A result of -1 means this pass has not yet written the object. Otherwise only its id is
		// written, and it reads back as the identical instance.
		int identity$$0 = identityMap$$0.getKey(query$$10);
		if (-1 != identity$$0) {
			parcel$$1.writeInt(identity$$0);
		} else {
			parcel$$1.writeInt(identityMap$$0.put(query$$10));
			// This must stay the only field written, because read expects exactly one string after
			// the id.
			parcel$$1.writeString(query$$10.getSpeakerStatement());
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public TextOutput getParcel() {
		return textOutput;
	}

	public static TextOutput read(Parcel parcel$$3, org.parceler.IdentityCollection identityMap$$1) {
		TextOutput query$$9;
		int assignedIdentity$$0 = parcel$$3.readInt();
		boolean _exists$$0 = identityMap$$1.containsKey(assignedIdentity$$0);
		if (!_exists$$0) {
			// Reserve before reading, so a reference to this id encountered mid-build is
			// recognised as unfinished.
			int _idx$$0 = identityMap$$1.reserve();
			String speakerStatement$$0;
			speakerStatement$$0 = parcel$$3.readString();
			query$$9 = new TextOutput(speakerStatement$$0);
			identityMap$$1.put(_idx$$0, query$$9);
		} else {
			// The id is known but still only reserved, so the object is needed before it exists
			// and reading cannot continue.
			boolean _isComplete$$0 = identityMap$$1.isReserved(assignedIdentity$$0);
			if (_isComplete$$0) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			query$$9 = (TextOutput) identityMap$$1.get(assignedIdentity$$0);
		}
		return query$$9;
	}

	public static final class ParcelCreator implements Parcelable.Creator<TextOutput$$Parcelable> {

		@SuppressWarnings({"unchecked"})
		@Override
		public TextOutput$$Parcelable createFromParcel(Parcel parcel$$4) {
			// Identities are local to this single read and match the collection used by
			// writeToParcel.
			return new TextOutput$$Parcelable(read(parcel$$4, new org.parceler.IdentityCollection()));
		}

		@Override
		public TextOutput$$Parcelable[] newArray(int size) {
			return new TextOutput$$Parcelable[size];
		}
	}
}
