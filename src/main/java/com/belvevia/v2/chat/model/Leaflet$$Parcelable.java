/*
 * Lets a Leaflet cross an Android Parcel through Parceler. write emits an identity key and, the
 * first time an instance is seen in a pass, its title, summary, provider and URL as four strings;
 * read consumes them in that same order to rebuild the Leaflet. The IdentityCollection shared
 * across one pass maps keys to instances, so repeated references come back as one object, and
 * LeafletCreator starts a new collection for each top-level read.
 */
package com.belvevia.v2.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Leaflet$$Parcelable
    implements Parcelable, org.parceler.ParcelWrapper<Leaflet> {
  
  public static final LeafletCreator CREATOR = new LeafletCreator();
  private Leaflet leaflet$$0;
  
  public Leaflet$$Parcelable(Leaflet leaflet$$2) {
    leaflet$$0 = leaflet$$2;
  }
  
  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(leaflet$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }
  
  public static void write(Leaflet leaflet$$1, Parcel parcel$$1, int flags, org.parceler.IdentityCollection identity)
  {
    // A result of -1 means this Leaflet has not been written yet in the current pass.
    int identity$$0 = identity .getKey(leaflet$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identity .put(leaflet$$1));
      // The order of these four strings is the layout in the parcel; read must take them in
      // exactly this order.
      parcel$$1 .writeString(leaflet$$1 .getTitle());
      parcel$$1 .writeString(leaflet$$1 .getSummary());
      parcel$$1 .writeString(leaflet$$1 .getProvider());
      parcel$$1 .writeString(leaflet$$1 .getUrl());
    }
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  public Leaflet getParcel() {
    return leaflet$$0;
  }
  
  public static Leaflet read(Parcel parcel$$2, org.parceler.IdentityCollection identity) {
    int input$$0 = parcel$$2 .readInt();
    Leaflet leaflet$$3;
    if (identity .containsKey(input$$0)) {
      // A key that is reserved but not yet filled marks an object still being built, meaning a
      // cycle this reader cannot resolve.
      if (identity .isReserved(input$$0)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      leaflet$$3 = ((Leaflet) identity .get(input$$0));
    } else {
      // Reserving first marks the key as under construction until put stores the finished Leaflet.
      int key = identity .reserve();
      String string = null;
      string = parcel$$2 .readString();
      String string$$1 = null;
      string$$1 = parcel$$2 .readString();
      String string$$2 = null;
      string$$2 = parcel$$2 .readString();
      String string$$3 = null;
      string$$3 = parcel$$2 .readString();
      // The strings go to the constructor in write order: title, summary, provider, url.
      Leaflet leaflet$$1 = new Leaflet(string, string$$1, string$$2, string$$3);
      identity .put(key, leaflet$$1);
      leaflet$$3 = leaflet$$1;
    }
    return leaflet$$3;
  }
  
  public static final class LeafletCreator
      implements Parcelable.Creator {
    
    @Override
    public Object createFromParcel(Parcel parcel) {
      return readFromParcel(parcel);
    }
    
    @Override
    public Object[] newArray(int size) {
      return allocateArray(size);
    }
    
    public Leaflet$$Parcelable readFromParcel(Parcel parcel$$4) {
      // Each top-level read gets a fresh IdentityCollection, so keys never carry over between
      // parcels.
      return new Leaflet$$Parcelable(read(parcel$$4, new org.parceler.IdentityCollection()));
    }
    
    public Leaflet$$Parcelable[] allocateArray(int size) {
      return new Leaflet$$Parcelable[size];
    }
    
  }
  
}
