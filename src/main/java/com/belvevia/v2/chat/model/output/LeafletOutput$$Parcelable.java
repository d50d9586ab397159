/*
 * Writes and reads a LeafletOutput as a Parcel entry for Parceler: an int identity, then on first
 * sight the speaker statement and the nested Leaflet. The Leaflet goes through Leaflet$$Parcelable
 * with the same IdentityCollection, so a leaflet shared by several objects in one pass is written
 * once and later referenced by its id. writeToParcel and createFromParcel each open a new
 * collection, so ids only have meaning within one top-level parcel.
 */
package com.belvevia.v2.chat.model.output;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvevia.v2.chat.model.Leaflet;
import com.belvevia.v2.chat.model.Leaflet$$Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LeafletOutput$$Parcelable implements Parcelable, ParcelWrapper<LeafletOutput> {

	private LeafletOutput leafletOutput;

	public static final ParcelCreator CREATOR = new ParcelCreator();

	public LeafletOutput$$Parcelable(LeafletOutput query$$7) {
		leafletOutput = query$$7;
	}

	@Override
	public void writeToParcel(Parcel parcel$$0, int flags) {
		write(leafletOutput, parcel$$0, flags, new org.parceler.IdentityCollection());
	}

	public static void write(LeafletOutput query$$10, Parcel parcel$$1, int flags, org.parceler.IdentityCollection identityMap$$0) {
		// -1 means the instance is unseen in this pass; a seen instance is written as its id only.
		int identity$$0 = identityMap$$0.getKey(query$$10);
		if (-1 != identity$$0) {
			parcel$$1.writeInt(identity$$0);
		} else {
			parcel$$1.writeInt(identityMap$$0.put(query$$10));
			parcel$$1.writeString(query$$10.getSpeakerStatement());
			// The field order here, statement first and then leaflet, must match the order in
			// read, because a Parcel carries no field names.
			Leaflet$$Parcelable.write(query$$10.getLeaflet(), parcel$$1, flags, identityMap$$0);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public LeafletOutput getParcel() {
		return leafletOutput;
	}

	public static LeafletOutput read(Parcel parcel$$3, org.parceler.IdentityCollection identityMap$$1) {
		LeafletOutput query$$9;
		int assignedIdentity$$0 = parcel$$3.readInt();
		boolean _exists$$0 = identityMap$$1.containsKey(assignedIdentity$$0);
		if (!_exists$$0) {
			// Reserving the slot first lets the nested Leaflet read detect a reference back to
			// this object.
			int _idx$$0 = identityMap$$1.reserve();
			String speakerStatement$$0;
			speakerStatement$$0 = parcel$$3.readString();
			Leaflet leaflet$$0;
			// The leaflet must be fully read before the constructor runs, because it is a
			// constructor argument. Any reference to this object from inside the leaflet finds the
			// reserved slot and triggers the loop error.
			leaflet$$0 = Leaflet$$Parcelable.read(parcel$$3, identityMap$$1);
			query$$9 = new LeafletOutput(speakerStatement$$0, leaflet$$0);
			identityMap$$1.put(_idx$$0, query$$9);
		} else {
			boolean _isComplete$$0 = identityMap$$1.isReserved(assignedIdentity$$0);
			// A slot that is reserved but not yet filled means the object is still under
			// construction further up the call stack.
			if (_isComplete$$0) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			query$$9 = (LeafletOutput) identityMap$$1.get(assignedIdentity$$0);
		}
		return query$$9;
	}

	public static final class ParcelCreator implements Parcelable.Creator<LeafletOutput$$Parcelable> {

		@SuppressWarnings({"unchecked"})
		@Override
		public LeafletOutput$$Parcelable createFromParcel(Parcel parcel$$4) {
			return new LeafletOutput$$Parcelable(read(parcel$$4, new org.parceler.IdentityCollection()));
		}

		@Override
		public LeafletOutput$$Parcelable[] newArray(int size) {
			return new LeafletOutput$$Parcelable[size];
		}
	}
}
