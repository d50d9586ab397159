/*
 * Parcels a DateChatResponse for Parceler as an int identity followed, on first sight, by the
 * Date, the network and display statuses as enum names, and the response id. read constructs the
 * object from the Date, registers it under its reserved id, and then restores the statuses and id
 * through setters in the same order that write used. The public entry points each use a fresh
 * IdentityCollection, so ids never cross parcels.
 */
package com.belvevia.v2.chat.model.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvevia.v2.chat.model.StatusAware;

import java.util.Date;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DateChatResponse$$Parcelable implements Parcelable, ParcelWrapper<DateChatResponse> {

	private DateChatResponse dateChatResponse;

	/**
	 * Android requires a static field with exactly this name to recreate the wrapper.
	 */
	public static final ParcelCreator CREATOR = new ParcelCreator();

	public DateChatResponse$$Parcelable(DateChatResponse statusAware$$0) {
		dateChatResponse = statusAware$$0;
	}

	@Override
	public void writeToParcel(Parcel parcel$$0, int flags) {
		write(dateChatResponse, parcel$$0, flags, new org.parceler.IdentityCollection());
	}

	public static void write(DateChatResponse statusAware$$5, Parcel parcel$$1, int flags, org.parceler.IdentityCollection identityMap$$0) {
		int identity$$0 = identityMap$$0.getKey(statusAware$$5);
		// A known instance is written as its id alone, and it reads back as the same object.
		if (-1 != identity$$0) {
			parcel$$1.writeInt(identity$$0);
		} else {
			parcel$$1.writeInt(identityMap$$0.put(statusAware$$5));
			// Date is Serializable, so it goes through Java serialization inside the parcel rather
			// than as a raw long; read casts it back.
			parcel$$1.writeSerializable(statusAware$$5.getDate());
			StatusAware.NetworkStatus networkStatus$$0 = statusAware$$5.getNetworkStatus();
			// A null status becomes a null string, so it reads back as null instead of reaching
			// valueOf.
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
	public DateChatResponse getParcel() {
		return dateChatResponse;
	}

	public static DateChatResponse read(Parcel parcel$$3, org.parceler.IdentityCollection identityMap$$1) {
		DateChatResponse statusAware$$4;
		int assignedIdentity$$0 = parcel$$3.readInt();
		boolean _exists$$0 = identityMap$$1.containsKey(assignedIdentity$$0);
		if (!_exists$$0) {
			int _idx$$0 = identityMap$$1.reserve();
			Date date$$0;
			// readSerializable returns Object, and the cast relies on write having put a Date at
			// this position.
			date$$0 = (Date) parcel$$3.readSerializable();
			statusAware$$4 = new DateChatResponse(date$$0);
			// Registered before the setters run, so any later reference to this id gets this
			// object.
			identityMap$$1.put(_idx$$0, statusAware$$4);
			String read$$0 = parcel$$3.readString();
			// Enum.valueOf throws IllegalArgumentException for a name that matches no current
			// constant.
			statusAware$$4.setNetworkStatus(read$$0 == null ? null : Enum.valueOf(StatusAware.NetworkStatus.class, read$$0));
			String read$$1 = parcel$$3.readString();
			statusAware$$4.setDisplayStatus(read$$1 != null ? Enum.valueOf(StatusAware.DisplayStatus.class, read$$1) : null);
			statusAware$$4.setResponseId(parcel$$3.readInt());
		} else {
			boolean _isComplete$$0 = identityMap$$1.isReserved(assignedIdentity$$0);
			if (_isComplete$$0) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			statusAware$$4 = (DateChatResponse) identityMap$$1.get(assignedIdentity$$0);
		}
		return statusAware$$4;
	}

	public static final class ParcelCreator implements Parcelable.Creator<DateChatResponse$$Parcelable> {

		@SuppressWarnings({"unchecked"})
		@Override
		public DateChatResponse$$Parcelable createFromParcel(Parcel parcel$$4) {
			// A new collection per top-level read matches the one that writeToParcel creates.
			return new DateChatResponse$$Parcelable(read(parcel$$4, new org.parceler.IdentityCollection()));
		}

		@Override
		public DateChatResponse$$Parcelable[] newArray(int size) {
			return new DateChatResponse$$Parcelable[size];
		}
	}
}
