/*
 * Parcels an AskChatResponse for Parceler: an int identity, then on first sight the nested Ask via
 * Ask$$Parcelable, the network and display statuses as enum names, and the response id. read
 * rebuilds the object by constructing it from the Ask, then applies the statuses and id through
 * setters. A shared IdentityCollection lets repeated references in one pass be written as ids and
 * restored as the same instance.
 */
package com.belvevia.v2.chat.model.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvevia.v2.chat.model.Ask;
import com.belvevia.v2.chat.model.Ask$$Parcelable;
import com.belvevia.v2.chat.model.StatusAware;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AskChatResponse$$Parcelable implements Parcelable, ParcelWrapper<AskChatResponse> {

	private AskChatResponse askChatResponse;

	public static final ParcelCreator CREATOR = new ParcelCreator();

	public AskChatResponse$$Parcelable(AskChatResponse statusAware$$0) {
		askChatResponse = statusAware$$0;
	}

	@Override
	public void writeToParcel(Parcel parcel$$0, int flags) {
		write(askChatResponse, parcel$$0, flags, new org.parceler.IdentityCollection());
	}

	public static void write(AskChatResponse statusAware$$5, Parcel parcel$$1, int flags, org.parceler.IdentityCollection identityMap$$0) {
		// For a known instance, only its id is written.
		int identity$$0 = identityMap$$0.getKey(statusAware$$5);
		if (-1 != identity$$0) {
			parcel$$1.writeInt(identity$$0);
		} else {
			parcel$$1.writeInt(identityMap$$0.put(statusAware$$5));
			// The order Ask, network status, display status, response id must match the reads
			// below exactly, since a Parcel has no field names.
			Ask$$Parcelable.write(statusAware$$5.getAsk(), parcel$$1, flags, identityMap$$0);
			StatusAware.NetworkStatus networkStatus$$0 = statusAware$$5.getNetworkStatus();
			// Enums travel as name() strings, and null is written as a null string, so a missing
			// status survives the round trip.
			parcel$$1.writeString(networkStatus$$0 == null ? null : networkStatus$$0.name());
			StatusAware.DisplayStatus displayStatus$$0 = statusAware$$5.getDisplayStatus();
			parcel$$1.writeString(displayStatus$$0 != null ? displayStatus$$0.name() : null);
			parcel$$1.writeInt(statusAware$$5.getResponseId());
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public AskChatResponse getParcel() {
		return askChatResponse;
	}

	public static AskChatResponse read(Parcel parcel$$3, org.parceler.IdentityCollection identityMap$$1) {
		AskChatResponse statusAware$$4;
		int assignedIdentity$$0 = parcel$$3.readInt();
		boolean _exists$$0 = identityMap$$1.containsKey(assignedIdentity$$0);
		if (!_exists$$0) {
			int _idx$$0 = identityMap$$1.reserve();
			Ask ask$$0;
			// The Ask is read before construction because the constructor needs it. If it refers
			// back to this response, it meets the reserved slot and reading fails.
			ask$$0 = Ask$$Parcelable.read(parcel$$3, identityMap$$1);
			statusAware$$4 = new AskChatResponse(ask$$0);
			// The object is registered right after construction and before the setters run, so
			// later references to this id resolve to this same object.
			identityMap$$1.put(_idx$$0, statusAware$$4);
			String read$$0 = parcel$$3.readString();
			// Enum.valueOf throws IllegalArgumentException if the stored name matches no constant,
			// for example after a constant is renamed.
			statusAware$$4.setNetworkStatus(read$$0 == null ? null : Enum.valueOf(StatusAware.NetworkStatus.class, read$$0));
			String read$$1 = parcel$$3.readString();
			statusAware$$4.setDisplayStatus(read$$1 != null ? Enum.valueOf(StatusAware.DisplayStatus.class, read$$1) : null);
			statusAware$$4.setResponseId(parcel$$3.readInt());
		} else {
			boolean _isComplete$$0 = identityMap$$1.isReserved(assignedIdentity$$0);
			if (_isComplete$$0) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			statusAware$$4 = (AskChatResponse) identityMap$$1.get(assignedIdentity$$0);
		}
		return statusAware$$4;
	}

	public static final class ParcelCreator implements Parcelable.Creator<AskChatResponse$$Parcelable> {

		@SuppressWarnings({"unchecked"})
		@Override
		public AskChatResponse$$Parcelable createFromParcel(Parcel parcel$$4) {
			// Each top-level read starts a new collection, matching the one that writeToParcel
			// creates.
			return new AskChatResponse$$Parcelable(read(parcel$$4, new org.parceler.IdentityCollection()));
		}

		@Override
		public AskChatResponse$$Parcelable[] newArray(int size) {
			return new AskChatResponse$$Parcelable[size];
		}
	}
}
