/*
 * Wraps an Ask so it can travel through an Android Parcel, using Parceler's IdentityCollection to
 * write each instance once and refer back to it by key. writeToParcel starts a fresh identity map
 * and calls write, which emits the key and then, for an instance new to this pass, the message and
 * the URI list. AskCreator.readFromParcel mirrors this through read, which must consume the fields
 * in exactly the same order. The URI list is framed by its size, with -1 standing for a null list.
 */
package com.belvevia.v2.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Ask$$Parcelable
    implements Parcelable, org.parceler.ParcelWrapper<Ask> {
  
  public static final AskCreator CREATOR = new AskCreator();
  private Ask ask$$0;
  
  public Ask$$Parcelable(Ask ask$$2) {
    ask$$0 = ask$$2;
  }
  
  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(ask$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }
  
  public static void write(Ask ask$$1, Parcel parcel$$1, int flags, org.parceler.IdentityCollection identity)
  {
    // getKey returns -1 for an Ask not yet written in this pass; a known one is written as its key
    // alone, so the reader can reuse the object it already built.
    int identity$$0 = identity .getKey(ask$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // put records the instance and returns its new key, which goes out before the fields so read
      // can tell a fresh object from a back-reference.
      parcel$$1.writeInt(identity .put(ask$$1));
      parcel$$1 .writeString(ask$$1 .getMessage());
      if (ask$$1.getUriList() == null) {
        parcel$$1 .writeInt(-1);
      } else {
        // The size goes first so read knows how many URIs follow; an empty list writes 0 and no
        // entries.
        parcel$$1 .writeInt(ask$$1 .getUriList().size());
        for (android.net.Uri uri : ask$$1 .getUriList()) {
          parcel$$1 .writeParcelable(uri, flags);
        }
      }
    }
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  public Ask getParcel() {
    return ask$$0;
  }
  
  public static Ask read(Parcel parcel$$2, org.parceler.IdentityCollection identity) {
    int input$$0 = parcel$$2 .readInt();
    Ask ask$$3;
    // A key already in the collection means this Ask was read earlier in the same pass.
    if (identity .containsKey(input$$0)) {
      // A reserved key belongs to an object whose construction has not finished, so there is
      // nothing to hand back and reading stops with an exception.
      if (identity .isReserved(input$$0)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      ask$$3 = ((Ask) identity .get(input$$0));
    } else {
      // The key is reserved before the fields are read, so a nested reference back to this Ask is
      // caught as a loop, and the later put fills this same key.
      int key = identity .reserve();
      String string = parcel$$2 .readString();
      int size = parcel$$2 .readInt();
      java.util.List<android.net.Uri> list;
      // A negative size restores null rather than an empty list; Ask.getUriList still presents
      // that null as empty.
      if (size < 0) {
        list = null;
      } else {
        list = new java.util.ArrayList<android.net.Uri>(size);
        for (int index = 0; index < size; ++index) {
          // Each URI is read with this class's class loader.
          list.add((android.net.Uri)parcel$$2 .readParcelable(Ask$$Parcelable.class.getClassLoader()));
        }
      }
      Ask ask$$1 = new Ask(string, list);
      identity .put(key, ask$$1);
      ask$$3 = ask$$1;
    }
    return ask$$3;
  }
  
  public static final class AskCreator
      implements Parcelable.Creator {
    
    @Override
    public Object createFromParcel(Parcel parcel) {
      return readFromParcel(parcel);
    }
    
    @Override
    public Object[] newArray(int size) {
      return allocateArray(size);
    }
    
    public Ask$$Parcelable readFromParcel(Parcel parcel$$4) {
      return new Ask$$Parcelable(read(parcel$$4, new org.parceler.IdentityCollection()));
    }
    
    public Ask$$Parcelable[] allocateArray(int size) {
      return new Ask$$Parcelable[size];
    }
    
  }
  
}
