/*
 * Moves an Option through an Android Parcel with Parceler. write puts the identity key and, for an
 * Option not yet seen in this pass, its element id, value and source type; read takes them back in
 * that order and rebuilds the Option. The source type travels as its enum constant name, with null
 * kept as null, and the shared IdentityCollection turns repeated references into one instance.
 */
package com.belvevia.v2.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvevia.v2.chat.model.type.SourceType;

public class Option$$Parcelable
    implements Parcelable, org.parceler.ParcelWrapper<Option> {
  
  public static final OptionCreator CREATOR = new OptionCreator();
  private Option option$$0;
  
  public Option$$Parcelable(Option option$$2) {
    option$$0 = option$$2;
  }
  
  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(option$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }
  
  public static void write(Option option$$1, Parcel parcel$$1, int flags, org.parceler.IdentityCollection identity)
  {
    int identity$$0 = identity .getKey(option$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identity .put(option$$1));
      parcel$$1 .writeString(option$$1 .getElementId());
      parcel$$1 .writeString(option$$1 .getValue());
      SourceType input$$0 = option$$1 .getSourceType();
      // The enum is stored by name, not ordinal, so reading relies on a constant of that name
      // existing; a null type writes a null string.
      parcel$$1 .writeString(((input$$0 == null)?null:input$$0 .name()));
    }
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  public Option getParcel() {
    return option$$0;
  }
  
  public static Option read(Parcel parcel$$2, org.parceler.IdentityCollection identity) {
    int input$$1 = parcel$$2 .readInt();
    Option option$$3;
    if (identity .containsKey(input$$1)) {
      // A reserved but unfilled key means an Option refers back to itself while being read, which
      // stops with an exception.
      if (identity .isReserved(input$$1)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      option$$3 = ((Option) identity .get(input$$1));
    } else {
      int key = identity .reserve();
      String string = null;
      string = parcel$$2 .readString();
      String string$$1 = null;
      string$$1 = parcel$$2 .readString();
      SourceType sourceType = null;
      String input$$0 = parcel$$2 .readString();
      // Enum.valueOf throws IllegalArgumentException if the stored name matches no SourceType
      // constant.
      sourceType = ((input$$0 == null)?null:Enum.valueOf(SourceType.class, input$$0));
      // The values reach the constructor in the order they were written: element id, value, source
      // type.
      Option option$$1 = new Option(string, string$$1, sourceType);
      identity .put(key, option$$1);
      option$$3 = option$$1;
    }
    return option$$3;
  }
  
  public static final class OptionCreator
      implements Parcelable.Creator {
    
    @Override
    public Object createFromParcel(Parcel parcel) {
      return readFromParcel(parcel);
    }
    
    @Override
    public Object[] newArray(int size) {
      return allocateArray(size);
    }
    
    public Option$$Parcelable readFromParcel(Parcel parcel$$4) {
      // A fresh IdentityCollection per top-level read keeps keys from one parcel out of the next.
      return new Option$$Parcelable(read(parcel$$4, new org.parceler.IdentityCollection()));
    }
    
    public Option$$Parcelable[] allocateArray(int size) {
      return new Option$$Parcelable[size];
    }
    
  }
  
}
