/*
 * Writes a MapChatResponse to an Android Parcel and reads it back with Parceler's
 * IdentityCollection. Each object gets an identity number. The first time an object appears, its
 * fields follow the number; later appearances write only the number, and reading maps numbers back
 * to the same instances. The CREATOR lets Android rebuild the wrapper, and getParcel hands out the
 * wrapped response.
 */
package com.belvevia.v2.chat.model.responses;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for MapChatResponse that writes and reads its fields in one fixed order.
 */
public class MapChatResponse$$Parcelable implements Parcelable, ParcelWrapper<com.belvevia.v2.chat.model.responses.MapChatResponse> {

    private com.belvevia.v2.chat.model.responses.MapChatResponse mapChatResponse$$0;

    /**
     * Android finds this field by name through reflection when unparcelling, which is why it looks
     * unused.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static final ParcelCreator CREATOR = new ParcelCreator();

    public MapChatResponse$$Parcelable(com.belvevia.v2.chat.model.responses.MapChatResponse mapChatResponse$$2) {
        mapChatResponse$$0 = mapChatResponse$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A new IdentityCollection per top-level write numbers identities within this parcel only.
        write(mapChatResponse$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * The write order must match read exactly: identity, place name, latitude, longitude, network
     * status, display status, response id.
     */
    public static void write(com.belvevia.v2.chat.model.responses.MapChatResponse mapChatResponse$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0.getKey(mapChatResponse$$1);
        // An already-written instance is written as its number alone, so shared references come
        // back as one object.
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
        } else {
            // put returns the new identity, which is written before the fields so read can
            // register the instance under it.
            parcel$$1.writeInt(identityMap$$0.put(mapChatResponse$$1));
            parcel$$1.writeString(mapChatResponse$$1.getPlaceName());
            parcel$$1.writeDouble(mapChatResponse$$1.getLatitude());
            parcel$$1.writeDouble(mapChatResponse$$1.getLongitude());
            com.belvevia.v2.chat.model.StatusAware.NetworkStatus _babylon_v2_chat_model_StatusAware$NetworkStatus$$0 = mapChatResponse$$1.getNetworkStatus();
            // Enums travel as their constant names, with null kept as a null string; a name that
            // no longer exists makes read's Enum.valueOf throw.
            parcel$$1.writeString(_babylon_v2_chat_model_StatusAware$NetworkStatus$$0 == null ? null : _babylon_v2_chat_model_StatusAware$NetworkStatus$$0.name());
            com.belvevia.v2.chat.model.StatusAware.DisplayStatus _babylon_v2_chat_model_StatusAware$DisplayStatus$$0 = mapChatResponse$$1.getDisplayStatus();
            parcel$$1.writeString(_babylon_v2_chat_model_StatusAware$DisplayStatus$$0 == null ? null : _babylon_v2_chat_model_StatusAware$DisplayStatus$$0.name());
            parcel$$1.writeInt(mapChatResponse$$1.getResponseId());
        }
    }

    public int describeContents() {
        return 0;
    }

    public com.belvevia.v2.chat.model.responses.MapChatResponse getParcel() {
        return mapChatResponse$$0;
    }

    public static com.belvevia.v2.chat.model.responses.MapChatResponse read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2.readInt();
        // A known identity returns the instance already built. A reserved one means its fields are
        // still being read, which is an instance loop, so reading stops.
        if (identityMap$$1.containsKey(identity$$1)) {
            if (identityMap$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.belvevia.v2.chat.model.responses.MapChatResponse) identityMap$$1.get(identity$$1);
        }
        // Reserving the number before reading fields lets a nested reference to it be detected as
        // a loop.
        int reservation$$0 = identityMap$$1.reserve();
        String placeName$$1 = parcel$$2.readString();
        double latitude$$1 = parcel$$2.readDouble();
        double longitude$$1 = parcel$$2.readDouble();
        // The constructor takes the first three fields read; the rest go in through setters, in
        // the same order write used.
        com.belvevia.v2.chat.model.responses.MapChatResponse mapChatResponse$$3 = new com.belvevia.v2.chat.model.responses.MapChatResponse(placeName$$1, latitude$$1, longitude$$1);
        // Replaces the reservation with the finished instance, so later references to this number
        // return it.
        identityMap$$1.put(reservation$$0, mapChatResponse$$3);
        String _babylon_v2_chat_model_StatusAware$NetworkStatus$$1 = parcel$$2.readString();
        mapChatResponse$$3.setNetworkStatus(_babylon_v2_chat_model_StatusAware$NetworkStatus$$1 == null ? null : (com.belvevia.v2.chat.model.StatusAware.NetworkStatus) Enum.valueOf(com.belvevia.v2.chat.model.StatusAware.NetworkStatus.class, _babylon_v2_chat_model_StatusAware$NetworkStatus$$1));
        String _babylon_v2_chat_model_StatusAware$DisplayStatus$$1 = parcel$$2.readString();
        mapChatResponse$$3.setDisplayStatus(_babylon_v2_chat_model_StatusAware$DisplayStatus$$1 == null ? null : (com.belvevia.v2.chat.model.StatusAware.DisplayStatus) Enum.valueOf(com.belvevia.v2.chat.model.StatusAware.DisplayStatus.class, _babylon_v2_chat_model_StatusAware$DisplayStatus$$1));
        mapChatResponse$$3.setResponseId(parcel$$2.readInt());
        return mapChatResponse$$3;
    }

    public static final class ParcelCreator implements Parcelable.Creator<com.belvevia.v2.chat.model.responses.MapChatResponse$$Parcelable> {
        @Override
        public com.belvevia.v2.chat.model.responses.MapChatResponse$$Parcelable createFromParcel(Parcel parcel$$3) {
            // Each read starts a new IdentityCollection, matching the one write made.
            return new com.belvevia.v2.chat.model.responses.MapChatResponse$$Parcelable(com.belvevia.v2.chat.model.responses.MapChatResponse$$Parcelable.read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public com.belvevia.v2.chat.model.responses.MapChatResponse$$Parcelable[] newArray(int size) {
            return new com.belvevia.v2.chat.model.responses.MapChatResponse$$Parcelable[size];
        }
    }
}
