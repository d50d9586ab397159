/*
 * Flattens an AskOutput into an Android Parcel and rebuilds it, acting as the Parceler wrapper for
 * that type. writeToParcel and createFromParcel each start a fresh IdentityCollection and pass it
 * to the static write and read. Other wrappers can call those two methods directly to share one
 * collection across a nested object graph. On the wire an object is an int identity, followed only
 * on its first appearance by its speaker statement.
 */
package com.belvevia.v2.chat.model.output;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AskOutput$$Parcelable implements Parcelable, ParcelWrapper<AskOutput> {

	private AskOutput askOutput;

	/**
	 * Android looks up a static field with exactly this name to rebuild the wrapper from a parcel.
	 */
	public static final ParcelCreator CREATOR = new ParcelCreator();

	public AskOutput$$Parcelable(AskOutput query$$2) {
		askOutput = query$$2;
	}

	@Override
	public void writeToParcel(Parcel parcel$$0, int flags) {
		write(askOutput, parcel$$0, flags, new org.parceler.IdentityCollection());
	}

	public static void write(AskOutput query$$5, Parcel parcel$$1, int flags, org.parceler.IdentityCollection identityMap$$0) {
		// getKey answers -1 for an object not yet written in this pass. Otherwise only the earlier
		// id is written, so a repeated reference costs one int and reads back as the same
		// instance.
		int identity$$0 = identityMap$$0.getKey(query$$5);
		if (-1 != identity$$0) {
			parcel$$1.writeInt(identity$$0);
		} else {
			parcel$$1.writeInt(identityMap$$0.put(query$$5));
			// Only the statement is written, so read must consume exactly one string after the id.
			parcel$$1.writeString(query$$5.getSpeakerStatement());
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public AskOutput getParcel() {
		return askOutput;
	}

	public static AskOutput read(Parcel parcel$$3, org.parceler.IdentityCollection identityMap$$1) {
		AskOutput query$$4;
		int assignedIdentity$$0 = parcel$$3.readInt();
		boolean _exists$$0 = identityMap$$1.containsKey(assignedIdentity$$0);
		if (!_exists$$0) {
			// The slot is reserved before any field is read, so a nested reference to this id can
			// be told apart from a finished object.
			int _idx$$0 = identityMap$$1.reserve();
			String speakerStatement$$0;
			speakerStatement$$0 = parcel$$3.readString();
			query$$4 = new AskOutput(speakerStatement$$0);
			identityMap$$1.put(_idx$$0, query$$4);
		} else {
			// An id that is still only reserved means the object refers back to itself while it is
			// being built; no instance exists to return yet, so reading stops.
			boolean _isComplete$$0 = identityMap$$1.isReserved(assignedIdentity$$0);
			if (_isComplete$$0) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			query$$4 = (AskOutput) identityMap$$1.get(assignedIdentity$$0);
		}
		return query$$4;
	}

	public static final class ParcelCreator implements Parcelable.Creator<AskOutput$$Parcelable> {

		@SuppressWarnings({"unchecked"})
		@Override
		public AskOutput$$Parcelable createFromParcel(Parcel parcel$$4) {
			return new AskOutput$$Parcelable(read(parcel$$4, new org.parceler.IdentityCollection()));
		}

		@Override
		public AskOutput$$Parcelable[] newArray(int size) {
			return new AskOutput$$Parcelable[size];
		}
	}
}
