/*
 * Flattens a WeightChatResponse into an Android Parcel and rebuilds it, using the Parceler
 * runtime's IdentityCollection so that an instance seen twice in one pass is written once and
 * later referenced by its key. writeToParcel and CREATOR each start a fresh IdentityCollection and
 * delegate to the static write and read, which can also be called with a shared collection. The
 * field order in write must match read exactly: identity key, weight, unit, network status,
 * display status, response id.
 */
package com.belvevia.v2.chat.model.responses;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class WeightChatResponse$$Parcelable implements Parcelable, ParcelWrapper<com.belvevia.v2.chat.model.responses.WeightChatResponse> {

    private com.belvevia.v2.chat.model.responses.WeightChatResponse weightChatResponse$$0;

    @SuppressWarnings("UnusedDeclaration")
    public static final ParcelCreator CREATOR = new ParcelCreator();

    public WeightChatResponse$$Parcelable(com.belvevia.v2.chat.model.responses.WeightChatResponse weightChatResponse$$2) {
        weightChatResponse$$0 = weightChatResponse$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(weightChatResponse$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * An instance already in identityMap costs one int, its existing key; otherwise a newly
     * registered key is written, followed by its fields. Enums travel as their name() strings, and
     * a null enum is written as a null string so that read can restore null.
     */
    public static void write(com.belvevia.v2.chat.model.responses.WeightChatResponse weightChatResponse$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0.getKey(weightChatResponse$$1);
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
        } else {
            parcel$$1.writeInt(identityMap$$0.put(weightChatResponse$$1));
            parcel$$1.writeInt(weightChatResponse$$1.getWeight());
            com.belvevia.v2.chat.model.WeightUnit _babylon_v2_chat_model_WeightUnit$$0 = weightChatResponse$$1.getUnit();
            parcel$$1.writeString(_babylon_v2_chat_model_WeightUnit$$0 == null ? null : _babylon_v2_chat_model_WeightUnit$$0.name());
            com.belvevia.v2.chat.model.StatusAware.NetworkStatus _babylon_v2_chat_model_StatusAware$NetworkStatus$$0 = weightChatResponse$$1.getNetworkStatus();
            parcel$$1.writeString(_babylon_v2_chat_model_StatusAware$NetworkStatus$$0 == null ? null : _babylon_v2_chat_model_StatusAware$NetworkStatus$$0.name());
            com.belvevia.v2.chat.model.StatusAware.DisplayStatus _babylon_v2_chat_model_StatusAware$DisplayStatus$$0 = weightChatResponse$$1.getDisplayStatus();
            parcel$$1.writeString(_babylon_v2_chat_model_StatusAware$DisplayStatus$$0 == null ? null : _babylon_v2_chat_model_StatusAware$DisplayStatus$$0.name());
            // The response id goes last to match read, where it is applied through a setter after
            // construction.
            parcel$$1.writeInt(weightChatResponse$$1.getResponseId());
        }
    }

    public int describeContents() {
        return 0;
    }

    public com.belvevia.v2.chat.model.responses.WeightChatResponse getParcel() {
        return weightChatResponse$$0;
    }

    /**
     * Reads the identity key first. A key already present returns the earlier instance. A key that
     * is only reserved means the object is referenced while it is still being built, which cannot
     * be resolved, so it throws.
     */
    public static com.belvevia.v2.chat.model.responses.WeightChatResponse read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2.readInt();
        if (identityMap$$1.containsKey(identity$$1)) {
            if (identityMap$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.belvevia.v2.chat.model.responses.WeightChatResponse) identityMap$$1.get(identity$$1);
        }
        // The slot is reserved before any field is read and is filled right after construction, so
        // a later lookup of this key gets the built object.
        int reservation$$0 = identityMap$$1.reserve();
        int weight$$1 = parcel$$2.readInt();
        String _babylon_v2_chat_model_WeightUnit$$1 = parcel$$2.readString();
        // Enum.valueOf throws IllegalArgumentException if the parcel holds a name the enum does
        // not declare, for example when a constant was renamed between writer and reader.
        com.belvevia.v2.chat.model.WeightUnit unit$$0 = _babylon_v2_chat_model_WeightUnit$$1 == null ? null : (com.belvevia.v2.chat.model.WeightUnit) Enum.valueOf(com.belvevia.v2.chat.model.WeightUnit.class, _babylon_v2_chat_model_WeightUnit$$1);
        // Weight and unit go through the constructor because both fields are final; the status
        // fields and response id are set afterwards.
        com.belvevia.v2.chat.model.responses.WeightChatResponse weightChatResponse$$3 = new com.belvevia.v2.chat.model.responses.WeightChatResponse(weight$$1, unit$$0);
        identityMap$$1.put(reservation$$0, weightChatResponse$$3);
        String _babylon_v2_chat_model_StatusAware$NetworkStatus$$1 = parcel$$2.readString();
        weightChatResponse$$3.setNetworkStatus(_babylon_v2_chat_model_StatusAware$NetworkStatus$$1 == null ? null : (com.belvevia.v2.chat.model.StatusAware.NetworkStatus) Enum.valueOf(com.belvevia.v2.chat.model.StatusAware.NetworkStatus.class, _babylon_v2_chat_model_StatusAware$NetworkStatus$$1));
        String _babylon_v2_chat_model_StatusAware$DisplayStatus$$1 = parcel$$2.readString();
        weightChatResponse$$3.setDisplayStatus(_babylon_v2_chat_model_StatusAware$DisplayStatus$$1 == null ? null : (com.belvevia.v2.chat.model.StatusAware.DisplayStatus) Enum.valueOf(com.belvevia.v2.chat.model.StatusAware.DisplayStatus.class, _babylon_v2_chat_model_StatusAware$DisplayStatus$$1));
        weightChatResponse$$3.setResponseId(parcel$$2.readInt());
        return weightChatResponse$$3;
    }

    public static final class ParcelCreator implements Parcelable.Creator<com.belvevia.v2.chat.model.responses.WeightChatResponse$$Parcelable> {
        @Override
        public com.belvevia.v2.chat.model.responses.WeightChatResponse$$Parcelable createFromParcel(Parcel parcel$$3) {
            // Each createFromParcel call uses its own IdentityCollection, so identity sharing
            // spans a single top-level read.
            return new com.belvevia.v2.chat.model.responses.WeightChatResponse$$Parcelable(com.belvevia.v2.chat.model.responses.WeightChatResponse$$Parcelable.read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public com.belvevia.v2.chat.model.responses.WeightChatResponse$$Parcelable[] newArray(int size) {
            return new com.belvevia.v2.chat.model.responses.WeightChatResponse$$Parcelable[size];
        }
    }
}
