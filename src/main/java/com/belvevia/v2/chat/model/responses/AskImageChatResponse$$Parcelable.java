/*
 * Parcels an AskImageChatResponse for Parceler as an int identity followed, on first sight, by the
 * image Uri, the two status enums as names, and the response id. read builds the object from the
 * Uri and then restores the statuses and id through setters, so its field order must mirror write.
 * writeToParcel and createFromParcel each use a fresh IdentityCollection, so ids are local to one
 * parcel.
 */
package com.belvevia.v2.chat.model.responses;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.belvevia.v2.chat.model.StatusAware;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AskImageChatResponse$$Parcelable implements Parcelable, ParcelWrapper<AskImageChatResponse> {

	private AskImageChatResponse askImageChatResponse;

	/**
	 * Android looks up this exact static field name when unparcelling the wrapper.
	 */
	public static final ParcelCreator CREATOR = new ParcelCreator();

	public AskImageChatResponse$$Parcelable(AskImageChatResponse statusAware$$0) {
		askImageChatResponse = statusAware$$0;
	}

	@Override
	public void writeToParcel(Parcel parcel$$0, int flags) {
		write(askImageChatResponse, parcel$$0, flags, new org.parceler.IdentityCollection());
	}

	public static void write(AskImageChatResponse statusAware$$5, Parcel parcel$$1, int flags, org.parceler.IdentityCollection identityMap$$0) {
		// A result of -1 marks an instance not yet written in this pass. Otherwise only its id
		// goes out, and it reads back as the same object.
		int identity$$0 = identityMap$$0.getKey(statusAware$$5);
		if (-1 != identity$$0) {
			parcel$$1.writeInt(identity$$0);
		} else {
			parcel$$1.writeInt(identityMap$$0.put(statusAware$$5));
			// Uri is itself Parcelable, so it is written along with its class name and the
			// caller's flags; a null Uri is written as a null entry.
			parcel$$1.writeParcelable(statusAware$$5.getImageUri(), flags);
			StatusAware.NetworkStatus networkStatus$$0 = statusAware$$5.getNetworkStatus();
			// Null statuses are written as null strings, so they read back as null instead of
			// reaching valueOf.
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
	public AskImageChatResponse getParcel() {
		return askImageChatResponse;
	}

	public static AskImageChatResponse read(Parcel parcel$$3, org.parceler.IdentityCollection identityMap$$1) {
		AskImageChatResponse statusAware$$4;
		int assignedIdentity$$0 = parcel$$3.readInt();
		boolean _exists$$0 = identityMap$$1.containsKey(assignedIdentity$$0);
		if (!_exists$$0) {
			int _idx$$0 = identityMap$$1.reserve();
			Uri imageUri$$0;
			// The wrapper's class loader resolves the Uri class named in the parcel. The cast
			// relies on write having put a Uri at this position.
			imageUri$$0 = (Uri) parcel$$3.readParcelable(AskImageChatResponse$$Parcelable.class.getClassLoader());
			statusAware$$4 = new AskImageChatResponse(imageUri$$0);
			// Registered before the setters run, so the finished object is reachable under its id.
			identityMap$$1.put(_idx$$0, statusAware$$4);
			String read$$0 = parcel$$3.readString();
			statusAware$$4.setNetworkStatus(read$$0 == null ? null : Enum.valueOf(StatusAware.NetworkStatus.class, read$$0));
			String read$$1 = parcel$$3.readString();
			statusAware$$4.setDisplayStatus(read$$1 != null ? Enum.valueOf(StatusAware.DisplayStatus.class, read$$1) : null);
			statusAware$$4.setResponseId(parcel$$3.readInt());
		} else {
			boolean _isComplete$$0 = identityMap$$1.isReserved(assignedIdentity$$0);
			// A reserved slot means the object is still being built further up the stack, so no
			// instance exists yet.
			if (_isComplete$$0) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			statusAware$$4 = (AskImageChatResponse) identityMap$$1.get(assignedIdentity$$0);
		}
		return statusAware$$4;
	}

	public static final class ParcelCreator implements Parcelable.Creator<AskImageChatResponse$$Parcelable> {

		@SuppressWarnings({"unchecked"})
		@Override
		public AskImageChatResponse$$Parcelable createFromParcel(Parcel parcel$$4) {
			return new AskImageChatResponse$$Parcelable(read(parcel$$4, new org.parceler.IdentityCollection()));
		}

		@Override
		public AskImageChatResponse$$Parcelable[] newArray(int size) {
			return new AskImageChatResponse$$Parcelable[size];
		}
	}
}
